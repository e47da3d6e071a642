/*
 * Static fields hold an activity, a fragment, two ids, a JSON object and a display name, shared
 * across the process until overwritten.
 */
package androidhive.info.evmemex.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class Cluesshowinfo {

    public static Activity activity;
	public static Fragment frag;
	public static String group_id;
	public static String user_id;
	public static JSONObject obj;
	public static String dis_name;

}
