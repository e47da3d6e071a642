/*
 * Keeps a user profile and a set of status flags as strings in the shared preferences file named
 * by FileName.PREF_NAME, which the other session classes also write. Each save method puts its
 * values through the single editor created in the constructor and commits them. Each getter builds
 * a new map from pref, with a fallback for every key. Most flags fall back to "0" and most text
 * fields to "", so a stored "0" reads the same as a value never saved.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class LoginDetails {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * These strings are the stored preference names; renaming one leaves any value saved under the
     * old name unread.
     */
    public static String LOGIN_STATUS = "login_status";

    public static String USER_ID = "user_id";
    public static String PROFILE_PASSWORD = "profile_pass";
    public  static  String DEFAULT_ID = "default_id";
    public static String PHONE_NO = "phone_no";
    public static String EMAIL_ID = "email_id";
    public static String PROFILE_IMG = "profile_img";
    public static String DISPLAY_NAME = "dis_playname";
    public static String UNIUE_ID = "unique_id";
    public static String SHOW_PROFILE = "show_profile";
    public static String SHOW_CONTACTCARD = "show_contactcard";
    /**
     * SaveProfile never writes SHOW_PASSWORD or SHOW_LASTKNOWLOC; only UpdateShow_Pass and
     * Updatelastknownloc set them.
     */
    public static  String SHOW_PASSWORD = "show_pass";
    public static String SHOW_LASTKNOWLOC = "show_lastknownloc";
    public static String PLAN_STATUS  = "plan_status";
    public static String REMEMBER_MESTATUS = "rememberme_status";
    public static String LANCH_TYPE = "launch_type";
    public static String DEFAULT_KEY = "default_key";
    public static String DEVICE_ID = "device_id";

    // Constructor
    public LoginDetails(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        // This one editor is reused by every save method for the object's lifetime, and each
        // commit applies the edits pending on it.
        editor = pref.edit();
    }

    /**
     * All ten arguments are written in one commit, in the same order as their keys, so they are
     * stored together.
     */
    public void SaveProfile(String user_id, String profile_pass, String default_id, String phone_no,
                            String emial_id, String profile_img , String display_nmae,String uniqueid,
                            String show_profile, String show_contactcard)
    {
        editor.putString(USER_ID,user_id);
        editor.putString(PROFILE_PASSWORD,profile_pass);
        editor.putString(DEFAULT_ID,default_id);
        editor.putString(PHONE_NO,phone_no);
        editor.putString(EMAIL_ID,emial_id);
        editor.putString(PROFILE_IMG,profile_img);
        editor.putString(DISPLAY_NAME,display_nmae);
        editor.putString(UNIUE_ID,uniqueid);
        editor.putString(SHOW_PROFILE,show_profile);
        editor.putString(SHOW_CONTACTCARD,show_contactcard);
        editor.commit();
    }

    public HashMap<String,String> getProfile()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        // USER_ID falls back to "first" rather than an empty string, so a device with no saved
        // profile reports the user id "first".
        options.put(USER_ID,pref.getString(USER_ID,"first"));
        options.put(PROFILE_PASSWORD,pref.getString(PROFILE_PASSWORD,""));
        options.put(DEFAULT_ID,pref.getString(DEFAULT_ID,""));
        options.put(PHONE_NO,pref.getString(PHONE_NO,""));
        options.put(EMAIL_ID,pref.getString(EMAIL_ID,""));
        options.put(PROFILE_IMG,pref.getString(PROFILE_IMG,""));
        options.put(DISPLAY_NAME,pref.getString(DISPLAY_NAME,""));
        options.put(UNIUE_ID,pref.getString(UNIUE_ID,""));
        options.put(SHOW_PROFILE,pref.getString(SHOW_PROFILE, "0"));
        options.put(SHOW_CONTACTCARD,pref.getString(SHOW_CONTACTCARD,"0"));
        // These two keys are read here although SaveProfile does not write them; they hold the
        // last value set through their own update methods, or "0".
        options.put(SHOW_LASTKNOWLOC,pref.getString(SHOW_LASTKNOWLOC,"0"));
        options.put(SHOW_PASSWORD,pref.getString(SHOW_PASSWORD,"0"));

        return  options;
    }

    public void SaveLoginStatus(String login_Status)
    {
        // The status is stored as a string, and getLoginStatus reads "0" until one has been saved.
        editor.putString(LOGIN_STATUS,login_Status);
        editor.commit();
    }

    public HashMap<String,String> getLoginStatus()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(LOGIN_STATUS,pref.getString(LOGIN_STATUS,"0"));
        return  options;
    }

    public void PlanStatus(String plan_status)
    {
        editor.putString(PLAN_STATUS,plan_status);
        editor.commit();

    }
    public HashMap<String,String> getplanstatus()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(PLAN_STATUS,pref.getString(PLAN_STATUS,"0"));
        return  options;
    }

    public void RememberStatus(String rememberstatus)
    {
        editor.putString(REMEMBER_MESTATUS,rememberstatus);
        editor.commit();
    }

    public HashMap<String,String> getRemembermestatus()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(REMEMBER_MESTATUS,pref.getString(REMEMBER_MESTATUS,"0"));
        return  options;
    }

    public void UpdateLaunchType(String laucntype)
    {
        editor.putString(LANCH_TYPE,laucntype);
        editor.commit();
    }

    public HashMap<String,String> getLaunchtype()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(LANCH_TYPE,pref.getString(LANCH_TYPE,"0"));
        return  options;
    }

    public void UpdateDefaultKey(String defaultkey)
    {
        editor.putString(DEFAULT_KEY,defaultkey);
        editor.commit();
    }

    public HashMap<String,String> getDefaultkey()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        // Unlike the status getters, this getter and getDeviceId fall back to an empty string
        // rather than "0".
        options.put(DEFAULT_KEY,pref.getString(DEFAULT_KEY,""));
        return  options;
    }

    public void UpdateDeviceId(String deviceid)
    {
        editor.putString(DEVICE_ID,deviceid);
        editor.commit();
    }

    public HashMap<String,String> getDeviceId()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(DEVICE_ID,pref.getString(DEVICE_ID,""));
        return  options;
    }
    public void Updatelastknownloc(String status )
    {
        // Writes the same key that getProfile reads, so the next getProfile map shows the new
        // value.
        editor.putString(SHOW_LASTKNOWLOC,status);
        editor.commit();
    }
    public void UpdateShow_Pass(String status)
    {
        editor.putString(SHOW_PASSWORD,status);
        editor.commit();
    }

}
