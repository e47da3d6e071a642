/*
 * Stores one join key string under join_key in the shared preferences file named by
 * FileName.PREF_NAME. SaveDetail commits it synchronously. getDetail returns the saved key, or an
 * empty string when nothing was saved, in a new one-entry map.
 */
package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class JoineMapDetails {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * Any other class writing "join_key" to the same preferences file would overwrite this value.
     */
    public static String JOIN_KEY = "join_key";
    // Constructor
    public JoineMapDetails(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void SaveDetail(String joinkey)
    {
        editor.putString(JOIN_KEY,joinkey);
        editor.commit();
    }

    public HashMap<String,String> getDetail()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(JOIN_KEY,pref.getString(JOIN_KEY,""));
        return  options;
    }
}
