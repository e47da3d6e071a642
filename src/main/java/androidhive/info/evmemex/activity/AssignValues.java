package androidhive.info.evmemex.activity;

import android.app.Activity;

/**
 * The shared current state: the signed-in user, the joined map and its protection and view flags.
 * Fields that screens compare before any reply has set them start with a value: "0" for the
 * flags, and the "No Maps Joined" placeholder for current_channel.
 */
public class AssignValues {
    public static String userid = "";
    public static String defaultid;
    public static String uniqueid;
    public static String profileimag;
    public static String phonenumber;
    public static String emailid;
    public static String displayname;
    public static String dis_playname;
    public static Boolean is_from_profile = false;
    public static String password_protect = "0";
    public static String allow_deny = "0";
    public static String map_password;
    public static String admin_id = "";
    public static String is_view = "0";
    public static String group_id;
    public static String current_channel = "No Maps Joined";
    public static String join_key;
    public static String map_type;
    public static String is_favourite;
    public static String guest_id;
    public static String fileuploadtype;
    public static Activity activity;
    public static String map_group_id;
    public static String staticmap_id;
    public static String searchkey;
    // "2" makes the map screen search for searchkey instead of the typed text.
    public static String launchtype = "0";
}
