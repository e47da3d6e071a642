/*
 * Records a single quick_tip string in the shared preferences file named by FileName.PREF_NAME.
 * SaveQuicktip commits it at once. getQuicktipdetails returns it in a one-entry map, with "0" when
 * nothing was saved.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class QuickTipSession {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static String QUICK_TIP_CLICKED = "quick_tip";
    // Constructor
    public QuickTipSession(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void SaveQuicktip(String quick_tip)
    {
        editor.putString(QUICK_TIP_CLICKED,quick_tip);
        editor.commit();
    }

    public HashMap<String,String> getQuicktipdetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        // A new map is built on each call, so a caller can change the returned map without
        // affecting the stored value.
        options.put(QUICK_TIP_CLICKED,pref.getString(QUICK_TIP_CLICKED,"0"));

        return  options;
    }
}
