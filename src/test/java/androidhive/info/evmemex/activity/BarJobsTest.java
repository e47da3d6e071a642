/*
 * Exercises MainActivity's top bar and drawer on a guest session built with LandingJobsTest's
 * helpers. The tracking switch starts UpdateTimer, runs a countdown and changes the user's
 * invisible flag on the server. The menu icon opens a drawer whose entries are clicked one by one,
 * and RefreshActivity finishes and reopens the main screen.
 */
package androidhive.info.evmemex.activity;

import static androidhive.info.evmemex.activity.LandingJobsTest.dialog;
import static androidhive.info.evmemex.activity.LandingJobsTest.guest;
import static androidhive.info.evmemex.activity.LandingJobsTest.me;
import static androidhive.info.evmemex.activity.LandingJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.evmemex.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppTest;

/** Issue 9: MainActivity's bar, its tracking switch and countdown, and the drawer's entries. */
public class BarJobsTest extends AppTest {

    String invisible() throws Exception {
        // Reads the invisible flag of the current user from the web service, looking the user up
        // by the map id in join_key.
        return me(ws, AssignValues.join_key).getString("invisible");
    }

    @Test
    public void trackingSwitchCountsDownAndTellsTheServer() throws Exception {
        MainActivity main = guest();
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.off_btn).performClick();
        assertEquals(View.VISIBLE, MainActivity.on_btn.getVisibility());
        Intent timer;
        // Turning tracking off may start several services, so the loop skips ahead until it
        // reaches UpdateTimer.
        do timer = shadowOf(app).getNextStartedService(); while (!timer.getComponent().getClassName().equals(UpdateTimer.class.getName()));
        Robolectric.buildService(UpdateTimer.class, timer).create();
        // Three seconds of looper time after the timer is created must make the text start with
        // "299 :5", showing the countdown is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(MainActivity.txt_timer.getText().toString().startsWith("299 :5"));

        main.findViewById(R.id.on_btn).performClick();
        // Pressing on_btn is expected to set invisible to 1 and reset the timer text to "00 :00 ".
        // Pressing off_btn then sets it to 0.
        waitFor(() -> "1".equals(invisible()));
        assertEquals(View.VISIBLE, MainActivity.off_btn.getVisibility());
        assertEquals("00 :00 ", MainActivity.txt_timer.getText().toString());
        main.findViewById(R.id.off_btn).performClick();
        waitFor(() -> "0".equals(invisible()));
    }

    @Test
    public void menuIconOpensTheDrawerWhoseEntriesOpenWhatTheyName() throws Exception {
        MainActivity main = guest();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.img_menu).performClick();
        // The drawer slides in on the frames the host draws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Holds one expected fragment for each entry from 0 to 8. Entry 7 has null because it
        // opens a dialog, which is checked after the loop.
        Class<?>[] screens = {Landingfragment.class, HomeFragment.class, MapFragment.class, MyMapsFragment.class,
                MyMapsFragment.class, Manageparticipants.class, MapFragment.class, null, NotificationsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            entry(main, i);
            if (screens[i] != null) {
                assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
            }
        }
        assertEquals(3, MyMapsFragment.requesttype);
        // Entry 7 is clicked again to inspect its dialog. Then 9 shows an Attention dialog, 10 and
        // 11 start PlanActivity and LoginActivity, and 12 finishes the screen.
        entry(main, 7);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ra_removefromall) != null);
        entry(main, 9);
        assertTrue(dialog().startsWith("Attention!/"));
        entry(main, 10);
        assertEquals("PlanActivity", next(main));
        entry(main, 11);
        assertEquals("LoginActivity", next(main));
        entry(main, 12);
        assertTrue(main.isFinishing());
    }

    static void entry(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.drawerList);
        // performItemClick needs the row view, so it is built from the adapter, and the position
        // also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshReopensTheMainScreen() throws Exception {
        RefreshActivity refresh = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        // RefreshActivity finishes during setup and starts MainActivity.
        assertTrue(refresh.isFinishing());
        assertEquals("MainActivity", next(refresh));
    }
}
