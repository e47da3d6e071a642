/*
 * Public static block status, group and user ids, plus an activity and a fragment.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

public  class BlockMembers {
	
	public static Activity activity;
	public static String block_status,groupid,userid;
	public static Fragment frag;
}
