/*
 * Stores a registration flag string under is_reg in the shared preferences file named by
 * FileName.PREF_NAME. SaveRegistrationses commits it, and getRegistrationStatus returns it in a
 * new one-entry map, reading "0" until a value has been saved.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class RegisterSessoin {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static String IS_REG = "is_reg";
    // Constructor
    public RegisterSessoin(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }


    public void SaveRegistrationses(String is_reg)
    {
        // commit writes the value to disk before returning, so a read made right after the save
        // sees it.
        editor.putString(IS_REG, is_reg);
        editor.commit();
    }

    public HashMap<String, String> getRegistrationStatus()
    {
        HashMap<String,String> options = new HashMap<String, String>();

        options.put(IS_REG,pref.getString(IS_REG,"0"));

        return  options;

    }


}
