package androidhive.info.evmemex.SessionManger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the map's tracking target (member, clue or public channel), the clue position, the zoom
 * level, the breadcrumb limit and the plan-route member in the shared preferences file.
 */
public class TrackerManager {

    // Shared preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public static String TRACK_ID = "track_id";
    public static String TRACK_CHANNEL = "track_channel";
    // "1" while a target is tracked, "0" once tracking is turned off.
    public static String TRACK_ONOFF = "track_onoff";
    // "0" a member, "1" a clue, "2" a public channel's own position.
    public static String TRACK_TYPE = "track_type";
    public static String CLUE_LAT = "clue_lat";
    public static String CLUE_LON = "clue_lon";
    public static String ZOOM_LEVEL = "zoom_level";
    // "" or "1" ten minutes, "2" 24 hours, "3" 24 hours detailed.
    public static String BreadCrumb_LIMIT = "breadcrumb_limit";
    public static String PLANROUTE_ID = "planroute_id";

    // Constructor
    public TrackerManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(FileName.PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stores the target and turns tracking on.
     */
    public void UpdateTrackerDetail(String track_id, String track_type, String track_channel)
    {
        editor.putString(TRACK_ID,track_id);
        editor.putString(TRACK_TYPE,track_type);
        editor.putString(TRACK_CHANNEL,track_channel);
        editor.putString(TRACK_ONOFF,"1");
        editor.commit();
    }

    public void UpdateTracker()
    {
        editor.putString(TRACK_ONOFF,"0");
        editor.commit();
    }

    public HashMap<String,String> getTrackerDetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(TRACK_ID,pref.getString(TRACK_ID,""));
        options.put(TRACK_CHANNEL,pref.getString(TRACK_CHANNEL,""));
        options.put(TRACK_ONOFF,pref.getString(TRACK_ONOFF,"0"));
        options.put(TRACK_TYPE,pref.getString(TRACK_TYPE,""));
        return  options;
    }

    public void SaveCluPos(String lat, String lon)
    {
        editor.putString(CLUE_LAT,lat);
        editor.putString(CLUE_LON,lon);
        editor.commit();
    }

    // Both fall back to "0", so they always parse as numbers.
    public HashMap<String,String> getClueDet()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(CLUE_LAT,pref.getString(CLUE_LAT,"0"));
        options.put(CLUE_LON,pref.getString(CLUE_LON,"0"));
        return  options;
    }

    public void UpdateZoomLevel(String zoom)
    {
        editor.putString(ZOOM_LEVEL,zoom);
        editor.commit();
    }

    // Read with Float.parseFloat, so the default is a number too.
    public HashMap<String,String> getZoomLevel()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(ZOOM_LEVEL,pref.getString(ZOOM_LEVEL,"15"));
        return  options;
    }

    public void UpdateBreadcrumbDetail(String limit)
    {
        editor.putString(BreadCrumb_LIMIT,limit);
        editor.commit();
    }

    public HashMap<String,String> getBreadcrumbDetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(BreadCrumb_LIMIT,pref.getString(BreadCrumb_LIMIT,""));
        return  options;
    }

    public void UpdatePlanRouteDetail(String user_id)
    {
        editor.putString(PLANROUTE_ID,user_id);
        editor.commit();
    }

    public void TurnOFFPlanRoute()
    {
        editor.putString(PLANROUTE_ID,"");
        editor.commit();
    }

    public HashMap<String,String> getPlanRouteDetails()
    {
        HashMap<String,String> options = new HashMap<String, String>();
        options.put(PLANROUTE_ID,pref.getString(PLANROUTE_ID,""));
        return  options;
    }
}
