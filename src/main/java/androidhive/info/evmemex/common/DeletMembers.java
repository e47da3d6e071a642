/*
 * Public static user id, group id, activity and fragment values.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

public  class DeletMembers {
	
	public static Activity activity;
	public static String userid,group_id;
	public static Fragment frag;
}
