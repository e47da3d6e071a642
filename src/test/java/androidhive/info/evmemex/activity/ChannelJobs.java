/*
 * Base class for the channel-list tests. It builds users, maps and memberships by sending named
 * calls with key-value parameters to the store behind ws, then signs a user in and starts
 * MainActivity on a chosen screen. The names map ties each user id returned by registration to the
 * readable ID it was registered with, so open can save a profile under that name. Helpers then
 * read the fragment in container_body, the latest AlertDialog, view texts and started intents, so
 * a test can drive the UI and check the store. Call user or team before open, since open looks up
 * names.
 */
package androidhive.info.evmemex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;

import com.evmemex.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppTest;

/** Issue 11's job tests: users, maps and positions are made through the stand-in's own calls. */
abstract class ChannelJobs extends AppTest {
    /**
     * Filled only by user; open reads the display name from here, so an id not made through user
     * yields null names in the saved profile.
     */
    final Map<String, String> names = new HashMap<String, String>();
    String alice, bob, carl;
    MainActivity main;

    /**
     * kv alternates keys and values, so ("a", "1", "b", "2") sends {a=1, b=2}; a repeated key
     * keeps its last value.
     */
    JSONObject call(String name, String... kv) {
        Map<String, String> q = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) q.put(kv[i], kv[i + 1]);
        return ws.store.call(name, q);
    }

    /** A user with phone 555<id> and a position (member lists drop the never seen); gives its id. */
    String user(String id) {
        // The user_id from the registration reply is what every later call for this user passes;
        // the given name goes in as default.
        String uid = call("user_register", "default", id, "password", "pw", "email", id + "@mail.example").optString("user_id");
        // The phone becomes 555 followed by the user id, which the texting test expects back as
        // smsto:555<id>.
        call("update_user_info", "user_id", uid, "phone_number", "555" + uid);
        // A saved position is needed because member lists leave out users that were never seen.
        call("user_position_save", "login_uid", uid, "lat", "48.1", "lon", "11.5");
        names.put(uid, id);
        return uid;
    }

    /** alice, bob and carl; alice runs the private map "team", which bob joined. */
    void team() {
        alice = user("alice");
        bob = user("bob");
        carl = user("carl");
        // alice creates team before bob joins it, so the map exists when bob looks it up by key.
        call("group_save", "login_uid", alice, "join_key", "team", "type", "private", "description", "Team map");
        join(bob, "team");
    }

    void join(String uid, String key) {
        // A user joins a map by searching for it by its join key.
        call("search_map", "login_uid", uid, "join_key", key);
    }

    /** uid as key's member list gives it, or null. */
    JSONObject inMap(String key, String uid) throws Exception {
        return row(call("group_members", "join_key", key), "members", "user_id", uid);
    }

    /** The item of reply's array whose key holds value, or null. */
    static JSONObject row(JSONObject reply, String array, String key, String value) throws Exception {
        JSONArray a = reply.getJSONArray(array);
        // Uses getString, so an item lacking the key throws JSONException instead of being
        // skipped; the first match wins.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString(key).equals(value)) return a.getJSONObject(i);
        return null;
    }

    /** MainActivity on the screen that currentposition names, uid signed in. */
    MainActivity open(int position, String uid) {
        // Both the saved profile and the static AssignValues fields carry the user, so code
        // reading either one sees the same sign-in.
        new LoginDetails(RuntimeEnvironment.getApplication()).SaveProfile(uid, "", names.get(uid), "", "", "", names.get(uid), "", "0", "0");
        AssignValues.userid = uid;
        AssignValues.defaultid = names.get(uid);
        // Set before the build so the new activity starts on that screen.
        MainActivity.currentposition = position;
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message() {
        // Gives "" when no dialog has been shown yet, so callers can compare without a null check.
        return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getMessage());
    }

    static String text(Object in, int id) {
        // Chooses findViewById by runtime type; anything that is neither a View nor an Activity is
        // cast to AlertDialog.
        View v = in instanceof View ? ((View) in).findViewById(id) : in instanceof Activity ? ((Activity) in).findViewById(id)
                : ((AlertDialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static void yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drawer(MainActivity main, int item) {
        ListView drawer = (ListView) main.findViewById(R.id.drawerList);
        // Clicks the drawer row with a null view and with position and id both set to item.
        drawer.performItemClick(null, item, item);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
