/*
 * Static holders for the fragment, context, activity, user id and join key, shared across screens.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class PasswordProtectedDetails {
	public static Fragment frag;
	public static Context context;
	public static Activity activity;
	public static String user_id,join_key;
}
