/*
 * Three public static strings: favourite status, favourite user id and user id.
 */
package androidhive.info.evmemex.common;

public class FavouriteVariables {
	public static String fav_status, fav_userid, userid;
}
