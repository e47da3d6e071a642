package androidhive.info.evmemex.VariableClasses;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;

import androidhive.info.evmemex.model.ChannelsDetails;

/**
 * The channel handed to the create / edit channel dialog, and the user's own channels from the
 * last get_own_channel reply.
 */
public class MapDetails {
    public static String user_id;
    public static String channelid;
    public static String displayname;
    public static String group_profilimage;
    public static String maptype = "";
    public static String locationtype = "";
    public static Boolean is_edit = false;
    public static Boolean issaved = false;
    public static String password;
    public static Fragment frag;
    public static String defaultid;
    public static String phonno;
    public static String mapid;
    public static String lat, lon;
    public static String password_protect;
    public static String map_password;
    public static String allow_deny;
    public static JSONObject responseObj;
    public static ArrayList<ChannelsDetails> chneldetail = new ArrayList<ChannelsDetails>();
    public static ArrayList<String> chnnelaray;
    public static ArrayList<String> chnneldisplayname;
}
