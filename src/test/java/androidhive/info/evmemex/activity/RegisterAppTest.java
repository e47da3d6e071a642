/*
 * Launches RegisterApp with no reachable service, polls until a dialog appears, and checks that it
 * reports failure, that the registration flag stays "0" and that no further screen starts.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidhive.info.evmemex.SessionManger.RegisterSessoin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RegisterAppTest {

    @Test
    public void unreachableServiceShowsFailedAndLeavesAppUnregistered() throws Exception {
        RegisterApp activity = Robolectric.buildActivity(RegisterApp.class).setup().get();

        AlertDialog dialog = null;
        // Polls for up to 10 s (200 × 50 ms), running the main looper each time so that the failed
        // reply can post its dialog.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("no failure dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Failed!", shadowOf(dialog).getTitle().toString());
        // The session must still say unregistered after the failure.
        assertEquals("0", new RegisterSessoin(activity).getRegistrationStatus().get(RegisterSessoin.IS_REG));
        // No activity is started, so the user stays on the registration screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
