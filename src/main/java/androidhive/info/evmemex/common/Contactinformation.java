/*
 * Public static phone, email and profile picture strings, plus an activity.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;

public class Contactinformation {
	public static String phone_no,email_id,profile_pic;
	public static Activity activity;
}
