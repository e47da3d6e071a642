/*
 * Saves one token string under fcm_token in the shared preferences file named by
 * FileName.PREF_NAME, the same file the other session classes use. FCM_TOEKNSAVE commits the value
 * synchronously. GET_FCMTPKEN returns the stored value, or an empty string when nothing was saved,
 * in a new one-entry map.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class FcmTokenManager {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * This key shares its namespace with every class that opens the same preferences file.
     */
    public static String FCM_TOKEN = "fcm_token";
    // Constructor
    public FcmTokenManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void FCM_TOEKNSAVE(String token)
    {
            editor.putString(FCM_TOKEN, token);
            editor.commit();

    }

    public HashMap<String,String> GET_FCMTPKEN()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(FCM_TOKEN, pref.getString(FCM_TOKEN,""));
        return  options;
    }

}
