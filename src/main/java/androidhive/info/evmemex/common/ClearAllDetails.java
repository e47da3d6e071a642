/*
 * Static admin id, join key and user id, read by clear_map's requests.
 */
package androidhive.info.evmemex.common;

public class ClearAllDetails {
	
	
	public static String  admin_id;
	public static String  joink_key; 
	public static String  user_id;
}
