/*
 * The app's host here (issue 7): starts the web service and FTP stand-ins and FCM's part, runs the
 * launcher RegisterApp under Robolectric, starts each activity that the app starts, as Android
 * would, delivers the pushes for the app and writes a screenshot of each screen it reaches to
 * target/screens/. Run it with
 *   mvn -q test -Dtest=Host
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidhive.info.evmemex.activity.RegisterApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    @Test
    public void run() throws Exception {
        WebService ws = WebService.start();
        Fcm fcm = new Fcm(ws.store);
        Activity activity = Robolectric.buildActivity(RegisterApp.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            Intent next = null;
            // Replies come on Volley's threads: let the main looper run until the screen starts
            // another activity or has been quiet for ten seconds.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                fcm.deliver();
                ShadowLooper.idleMainLooper();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            screenshot(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        ws.stop();
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
