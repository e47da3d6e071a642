/*
 * Stores a timer option and a start value as strings in the shared preferences file named by
 * FileName.PREF_NAME and reads them back as a map. pref is static and is assigned only in the
 * constructor. getTimerDetails is static too, so it needs at least one TimerManger to have been
 * constructed first; before that, pref is null and the call throws NullPointerException.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class TimerManger {


    // Shared preferences
    static  SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static String TIMER_OPTION = "timer_option";

    public static String TIMER_STARTTIME = "timer_starttime";
    // Constructor
    public TimerManger(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void UpdateTimerDetails(String timeroption , String start)
    {
        editor.putString(TIMER_OPTION,timeroption);
        // The option and the start value are committed together in one write.
        editor.putString(TIMER_STARTTIME,start);
        editor.commit();

    }

    public static HashMap<String,String> getTimerDetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        // Both keys fall back to "0" when no timer details have been saved.
        options.put(TIMER_OPTION,pref.getString(TIMER_OPTION,"0"));
        options.put(TIMER_STARTTIME,pref.getString(TIMER_STARTTIME,"0"));
        return  options;

    }
}
