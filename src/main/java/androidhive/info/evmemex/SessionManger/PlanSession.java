/*
 * Saves a plan id and a plan name into the shared preferences file named by FileName.PREF_NAME and
 * reads them back as a two-entry map.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PlanSession {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static  String PLAN_ID = "plan_id";
    public static String PLAN_NAME = "plan_name";

    // Constructor
    public PlanSession(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void SavePlanDetails(String plan_id,String plan_name)
    {
        editor.putString(PLAN_ID,plan_id);
        editor.putString(PLAN_NAME,plan_name);
        // Both values are written in one commit, so they change together.
        editor.commit();
    }

    public HashMap<String,String> getPlanDetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        // Both keys fall back to "0", so an unsaved plan reads as id "0" and name "0" rather than
        // as an empty value.
        options.put(PLAN_ID,pref.getString(PLAN_ID,"0"));
        options.put(PLAN_NAME,pref.getString(PLAN_NAME,"0"));

        return  options;
    }

}
