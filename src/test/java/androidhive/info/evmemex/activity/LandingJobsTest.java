/*
 * Tests the landing screen (position 1) that a fresh install shows, and supplies static helpers
 * that the home tests import. guest starts MainActivity and waits until the guest sign-in sets
 * AssignValues.join_key. q turns alternating strings into a parameter map, and me, profile and
 * dialog read the user's row from the store, the saved profile and the latest dialog's title and
 * message. next waits for the activity a starts; mapSearch checks that the map screen is shown,
 * pops back and returns the channel it searched.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;

import com.evmemex.R;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;
import standin.WebService;

/** Issue 9: the landing screen of a first-run guest. */
public class LandingJobsTest extends AppTest {

    /** A fresh install opens the landing screen, which signs a guest in (111, 103, 159, 156, 172). */
    public static MainActivity guest() throws Exception {
        MainActivity.currentposition = 1;
        // Cleared so the wait below sees the value this sign-in sets, not one left over from
        // before.
        AssignValues.join_key = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AssignValues.join_key != null);
        return main;
    }

    public static HashMap<String, String> q(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        // q("a", "1", "b", "2") gives {a=1, b=2}; a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The signed-in user as the stand-in lists him on a map. */
    public static JSONObject me(WebService ws, String key) throws Exception {
        // optJSONObject gives null when the reply has no user, which the exit test uses to show
        // that bob's map no longer lists the guest.
        return ws.store.call("get_user_information", q("join_key", key, "user_id", AssignValues.userid)).optJSONObject("user");
    }

    /** The activity a starts next, once it does. */
    public static String next(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent; polling stops at the first
        // non-null one.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Strips the package, so "x.y.LoginActivity" becomes "LoginActivity".
        return next[0].getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "title/message", e.g. "Display Name/Updated successfully.", or null before any
        // dialog.
        return d == null ? null : shadowOf(d).getTitle() + "/" + shadowOf(d).getMessage();
    }

    static String profile(String key) {
        // Reads the saved profile through the activity kept in MainActivity.updateactivity.
        return new LoginDetails(MainActivity.updateactivity).getProfile().get(key);
    }

    @Test
    public void guestRenamesHimselfWithTheTick() throws Exception {
        MainActivity main = guest();
        assertEquals("guest", profile(LoginDetails.DEFAULT_ID));
        assertEquals("Free", new PlanSession(main).getPlanDetails().get(PlanSession.PLAN_NAME));
        CustomEditText name = (CustomEditText) main.findViewById(R.id.ed_displayname);
        name.setText("Rex & Co");
        // An ACTION_UP at x = width - 1, y = 1 lands on the field's right edge, where the tick is.
        name.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getWidth() - 1, 1, 0));
        waitFor(() -> "Display Name/Updated successfully.".equals(dialog()));
        assertEquals("Rex & Co", profile(LoginDetails.DISPLAY_NAME));
        assertEquals("Rex & Co", me(ws, AssignValues.join_key).getString("display_name"));
    }

    @Test
    public void guestAddsHisPhoneNumber() throws Exception {
        MainActivity main = guest();
        main.findViewById(R.id.updatephoneno).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.ed_phoneno)).setText("+1 5550123");
        d.findViewById(R.id.txt_getphoneno).performClick();
        waitFor(() -> "Thank You!/PhoneNo Updated Successfully. ".equals(dialog()));
        assertEquals("+1 5550123", profile(LoginDetails.PHONE_NO));
        assertEquals("+1 5550123", me(ws, AssignValues.join_key).getString("phonenumber"));
    }

    @Test
    public void exitAllMapsLeavesThemAndTurnsTrackingOff() throws Exception {
        // bob is registered before the guest so that the guest can join bob's map.
        ws.store.call("user_register", q("default", "bob", "password", "pw", "user_plan", "free"));
        MainActivity main = guest();
        ws.store.call("join_group", q("login_uid", AssignValues.userid, "join_key", "bob"));
        main.findViewById(R.id.txt_exitmap).performClick();
        // Waits until the store marks the guest invisible, then checks the notice, the placeholder
        // channel, bob's member list, the off button and the reset timer.
        waitFor(() -> "1".equals(me(ws, AssignValues.join_key).getString("invisible")));
        assertEquals("Attention!/You are no longer visible and you have exited all maps.", dialog());
        assertEquals("No Maps Joined", ((TextView) main.findViewById(R.id.ed_search)).getText().toString());
        assertEquals("No Maps Joined", AssignValues.current_channel); // the placeholder the map screen skips
        assertEquals(null, me(ws, "bob"));
        assertEquals(View.VISIBLE, MainActivity.off_btn.getVisibility());
        assertEquals("00 :00 ", MainActivity.txt_timer.getText().toString());
    }

    @Test
    public void signOutEndsOnTheSignInScreen() throws Exception {
        MainActivity main = guest();
        main.findViewById(R.id.txt_signin).performClick();
        assertEquals("LoginActivity", next(main));
        assertEquals("0", new LoginDetails(main).getLoginStatus().get(LoginDetails.LOGIN_STATUS));
    }

    @Test
    public void searchShareAndViewHandTheChannelToTheMap() throws Exception {
        MainActivity main = guest();
        EditText search = (EditText) main.findViewById(R.id.ed_search);
        search.setText("");
        // An empty search only shows a toast and opens no map.
        search.performClick();
        assertEquals("Please enter channel to search", ShadowToast.getTextOfLatestToast());
        search.setText("bob");
        search.performClick();
        assertEquals("bob", mapSearch(main));
        // Sharing hands the current channel to the map and also records it as shared.
        main.findViewById(R.id.img_shreloc).performClick();
        assertEquals(AssignValues.current_channel, mapSearch(main));
        assertEquals(AssignValues.current_channel, HomeFragment.shared);
        main.findViewById(R.id.txt_viemap).performClick();
        assertEquals(AssignValues.current_channel, mapSearch(main));
    }

    /** The channel that the map screen a hand-off opened searches; back to the previous screen. */
    static String mapSearch(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Asserts the map is shown before popping, so callers must first trigger a hand-off to it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MapFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        return MapFragment.sRouteText;
    }
}
