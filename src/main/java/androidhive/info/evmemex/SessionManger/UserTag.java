package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the three marker label lines chosen in the tag settings. Each value is the index of the
 * chosen option (see MethodsManager.GetDisplayname), or "-1" for a line turned off; readers parse
 * them with Integer.parseInt.
 */
public class UserTag {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static String FIRST_LINE = "tag_first_line";
    public static String SECOND_LINE = "tag_second_line";
    public static String THIRD_LINE = "tag_third_line";

    // Constructor
    public UserTag(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    public void SavetagOptions(String line1, String line2, String line3)
    {
        editor.putString(FIRST_LINE,line1);
        editor.putString(SECOND_LINE,line2);
        editor.putString(THIRD_LINE,line3);
        editor.commit();
    }

    // Until a choice is saved the label is the display name alone.
    public HashMap<String,String> getTagOptions()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(FIRST_LINE,pref.getString(FIRST_LINE,"0"));
        options.put(SECOND_LINE,pref.getString(SECOND_LINE,"-1"));
        options.put(THIRD_LINE,pref.getString(THIRD_LINE,"-1"));
        return  options;
    }
}
