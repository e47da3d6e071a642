/*
 * Static holders for guest details and the current home fragment and activity, shared across
 * screens.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class HomeFragmentVariable {
	public static String phonno,guesid,guestdispname;
	public static Fragment frag;
	public static Activity activity;
}
