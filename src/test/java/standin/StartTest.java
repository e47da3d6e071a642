/*
 * Runs the app's first start: RegisterApp must lead to SplashScreen and then MainActivity. The
 * container then holds Landingfragment, with the guest id as join key and shown in the channel
 * field.
 */
package standin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.activity.Landingfragment;
import androidhive.info.evmemex.activity.MainActivity;
import androidhive.info.evmemex.activity.RegisterApp;
import androidhive.info.evmemex.activity.SplashScreen;

import com.evmemex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void firstStartEndsOnTheLandingScreenWithTheGuestId() throws Exception {
        // setup() takes each activity through create, start and resume. follow() waits for the
        // next started activity and builds it from that intent.
        RegisterApp register = Robolectric.buildActivity(RegisterApp.class).setup().get();
        SplashScreen splash = follow(register, SplashScreen.class);
        MainActivity main = follow(splash, MainActivity.class);

        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Landingfragment);
        // 111 gives the guest id, 103 signs the guest in, 159, 156 and 172 end on its current map.
        waitFor(() -> AssignValues.join_key != null);
        assertEquals(AssignValues.guest_id, AssignValues.join_key);
        // The field's text is a single space followed by the id.
        assertEquals(" " + AssignValues.guest_id, ((TextView) main.findViewById(R.id.ed_chnlid)).getText().toString());
    }
}
