package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmemex.common.DeviceIdGen;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the job tests: the web service and FTP stand-ins run in-process for each test, and FCM
 * gives the app's messaging service its token.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebService ws;
    protected Fcm fcm;

    @Before
    public void startStandIns() throws Exception {
        ws = WebService.start();
        fcm = new Fcm(ws.store);
        DeviceIdGen.host = System.getProperty("ftp.host");
        DeviceIdGen.port = ws.ftp.port;
        DeviceIdGen.user = ws.ftp.user;
        DeviceIdGen.pass = ws.ftp.pass;
    }

    @After
    public void stopStandIns() throws Exception {
        ws.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive on Volley's threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        fail("timed out");
    }

    /** Waits for the activity to start the given one, then starts it as the host would. */
    public static <T extends Activity> T follow(final Activity from, Class<T> next) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }
}
