/*
 * Tests the home screen (position 2) and the profile screen (position 4) of a registered user or a
 * guest. register puts alice in the store and saves her login and profile as sign-in does; open
 * starts NextActivity with currentposition set and follows it to MainActivity. Helpers find views
 * inside container_body, read the user's station and own channels back from the store and wait for
 * a dialog holding a given view. A shadow of AbsSpinner, installed through @Config, passes a
 * selection on only when it differs from the last, so selection listeners fire just on real
 * changes.
 */
package androidhive.info.evmemex.activity;

import static androidhive.info.evmemex.activity.LandingJobsTest.mapSearch;
import static androidhive.info.evmemex.activity.LandingJobsTest.me;
import static androidhive.info.evmemex.activity.LandingJobsTest.profile;
import static androidhive.info.evmemex.activity.LandingJobsTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.QuickTipSession;

import com.evmemex.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

/** Issue 9: the home and profile screens of a signed-in user. */
@Config(shadows = HomeJobsTest.ShadowSpinner.class)
public class HomeJobsTest extends AppTest {

    /** As on a device, a spinner reports a selection only when it changes. */
    @Implements(AbsSpinner.class)
    public static class ShadowSpinner extends ShadowAbsSpinner {
        /**
         * Starts at -1 so the first selection, even position 0, is passed on.
         */
        int reported = -1;

        @Implementation
        @Override
        protected void setSelection(int position) {
            // A position equal to the last one passed on is dropped; setSelection(2) twice
            // forwards only the first call.
            if (position != reported) super.setSelection(reported = position);
        }
    }

    /** Alice (ID alice, phone 5550100) as LoginActivity saves her. */
    void register() throws Exception {
        // Registration returns the user_id and profile_image that the saved profile below reuses.
        JSONObject a = ws.store.call("user_register", q("default", "alice", "phonenumber", "5550100",
                "email", "a@x.org", "password", "pw", "user_plan", "free"));
        LoginDetails login = new LoginDetails(RuntimeEnvironment.getApplication());
        // Login status "1" marks her as signed in before any activity starts.
        login.SaveLoginStatus("1");
        login.SaveProfile(a.getString("user_id"), "pw", "alice", "5550100", "a@x.org", a.getString("profile_image"), "alice", "alice", "0", "0");
    }

    /** NextActivity opens MainActivity on the screen. */
    MainActivity open(int screen) throws Exception {
        MainActivity.currentposition = screen;
        // NextActivity is built and run first; the MainActivity it starts is what the test gets
        // back.
        return follow(Robolectric.buildActivity(NextActivity.class).setup().get(), MainActivity.class);
    }

    MainActivity alice(int screen) throws Exception {
        register();
        return open(screen);
    }

    /** A view of the screen in container_body (the bar and the drawer reuse some ids). */
    static View v(MainActivity main, int id) {
        // Searching inside container_body keeps the bar's and drawer's views with the same ids out
        // of the lookup.
        return main.findViewById(R.id.container_body).findViewById(id);
    }

    static boolean checked(MainActivity main, int id) {
        return ((Checkable) v(main, id)).isChecked();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    String station() throws Exception {
        // The station is read from the store as the satiation_id of the current
        // AssignValues.userid.
        return ws.store.call("get_user_satiation_id", q("user_id", AssignValues.userid)).getJSONObject("user").getString("satiation_id");
    }

    JSONObject channel(String key) throws Exception {
        JSONArray a = ws.store.call("user_own_channels", q("user_id", AssignValues.userid)).getJSONArray("channels");
        // Null when no own channel has the key, which the delete step waits for.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("join_key").equals(key)) return a.getJSONObject(i);
        return null;
    }

    /** The latest dialog once it shows the view. */
    static AlertDialog dialogWith(int id) throws Exception {
        // The dialog must be showing and contain the view, not only exist, since an earlier dialog
        // can still be the latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static int icon(ImageView v) {
        // The resource id the drawable was created from, compared with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static Object screen(MainActivity main) {
        // Runs pending main-looper work, such as fragment transactions, before the fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void choosingThePhoneIdMakesItTheStationThenSharesIt() throws Exception {
        register();
        // The phone-number channel 5550100 is renamed before the screen opens, so the switch shows
        // up as alice's display name.
        ws.store.call("group_update", q("login_uid", "1", "group_id", "5550100", "display_name", "Alice mobile"));
        MainActivity main = open(2);
        assertTrue(checked(main, R.id.cbDefault));
        // Choosing the phone makes 5550100 the station, the saved ID and the default key, and
        // clears cbDefault.
        v(main, R.id.cbPhone).performClick();
        waitFor(() -> "Alice mobile".equals(me(ws, "alice").getString("display_name")));
        assertEquals("5550100", station());
        assertEquals("5550100", profile(LoginDetails.UNIUE_ID));
        assertEquals("phonenumber", new LoginDetails(main).getDefaultkey().get(LoginDetails.DEFAULT_KEY));
        assertFalse(checked(main, R.id.cbDefault));
        assertEquals(R.drawable.icon_visible, icon(MainActivity.img_visiblestatus));
        // Sharing shows on_btn, records the shared id and opens the map.
        v(main, R.id.share_img).performClick();
        assertEquals(View.VISIBLE, MainActivity.on_btn.getVisibility());
        assertEquals("5550100", HomeFragment.shared);
        assertTrue(screen(main) instanceof MapFragment);
    }

    @Test
    public void guestRenamesHisIdInTheRedFieldWithDone() throws Exception {
        LandingJobsTest.guest();
        MainActivity main = open(2);
        // The red layout opens the ID editor; the keyboard's Done action sends the new ID.
        v(main, R.id.rdit_layout).performClick();
        EditText id = (EditText) v(main, R.id.android_id_edit_ET);
        id.setText("rover7");
        id.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "rover7".equals(profile(LoginDetails.UNIUE_ID))); // the reply handled, not only the server
        assertEquals("rover7", station());
        assertEquals("rover7", AssignValues.join_key);
    }

    @Test
    public void customBoxCreatesANewChannelAndMakesItTheStation() throws Exception {
        MainActivity main = alice(2);
        v(main, R.id.customnumber).performClick();
        // The dialog comes with a key already filled in, which the test reads and expects to
        // become the station.
        AlertDialog d = dialogWith(R.id.ed_customid);
        String key = ((EditText) d.findViewById(R.id.ed_customid)).getText().toString();
        type(d.getWindow().getDecorView(), R.id.ed_displaynam, "Trip");
        d.findViewById(R.id.btn_create).performClick();
        waitFor(() -> key.equals(station()));
        assertEquals("Trip", channel(key).getString("group_description"));
        assertTrue(checked(main, R.id.customnumber));
        assertEquals(View.VISIBLE, MainActivity.on_btn.getVisibility());
    }

    @Test
    public void channelManagerSavesSwitchesAndDeletes() throws Exception {
        register();
        // A second own channel, trip, exists before the screen opens so the manager's list holds
        // it.
        ws.store.call("group_save", q("login_uid", "1", "join_key", "trip", "description", "Trip"));
        MainActivity main = open(2);
        v(main, R.id.btn_androidid_save).performClick();
        AlertDialog d = dialogWith(R.id.btn_save);
        type(d.getWindow().getDecorView(), R.id.ed_displaynam, "Home base");
        d.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Home base".equals(me(ws, "alice").getString("display_name"))); // 145, 120, 154, 157
        assertEquals("Home base", channel("alice").getString("group_description"));
        // pick reopens the manager each time, and the switch and delete buttons act on the channel
        // it picked.
        pick(main, "trip").findViewById(R.id.btn_switchcnl).performClick();
        waitFor(() -> "trip".equals(station()));
        pick(main, "trip").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> channel("trip") == null);
    }

    /** Opens the manager on the own ID and picks another channel from its list. */
    static AlertDialog pick(MainActivity main, String key) throws Exception {
        v(main, R.id.btn_androidid_save).performClick();
        Spinner s = (Spinner) dialogWith(R.id.spin_chnnels).findViewById(R.id.spin_chnnels);
        // Selecting the key's item fills ed_customid with it, which the assertion below checks.
        for (int i = 0; i < s.getCount(); i++) if (key.equals(s.getItemAtPosition(i))) s.setSelection(i);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(key, ((EditText) d.findViewById(R.id.ed_customid)).getText().toString());
        return d;
    }

    @Test
    public void protectionTogglesAndMapPasswordFollowTheChannel() throws Exception {
        MainActivity main = alice(2);
        v(main, R.id.img_logkey).performClick();
        AlertDialog d = dialogWith(R.id.rad_requirepass);
        // Requiring a password with a value turns the key icon red and stores the password on her
        // channel.
        d.findViewById(R.id.rad_requirepass).performClick();
        type(d.getWindow().getDecorView(), R.id.ed_password, "s3cret");
        d.findViewById(R.id.btn_save).performClick();
        waitFor(() -> R.drawable.logkeyred == icon(MainActivity.img_logkey));
        assertEquals("s3cret", channel("alice").getString("password"));
        assertEquals(View.VISIBLE, v(main, R.id.img_logredkey).getVisibility());

        v(main, R.id.cbPassword).performClick();
        d = dialogWith(R.id.rad_allowanddeny);
        // Allow-and-deny sets password_protect to "0", shows the allow_deny icon and checks
        // cbPassword.
        d.findViewById(R.id.rad_allowanddeny).performClick();
        d.findViewById(R.id.btn_save).performClick();
        waitFor(() -> R.drawable.allow_deny == icon(MainActivity.img_logkey));
        assertEquals("0", channel("alice").getString("password_protect"));
        assertTrue(checked(main, R.id.cbPassword));

        EditText pass = (EditText) v(main, R.id.ed_pass);
        shadowOf(main).setCurrentFocus(pass); // the typing focus, as the device reports it
        pass.setText("open2");
        pass.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Confirms the new password in the dialog that Done opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> R.drawable.logkeyred == icon(MainActivity.img_logkey));
        assertEquals("open2", channel("alice").getString("password"));
    }

    @Test
    public void searchFavouritesProfileAndQuickTipOpenTheirScreens() throws Exception {
        MainActivity main = alice(2);
        // A typed search goes to the map as bob with allowed set to no; an empty field with img_go
        // searches her own ID, alice.
        type(main.findViewById(R.id.container_body), R.id.ed_serch, "bob");
        v(main, R.id.txt_search).performClick();
        assertEquals("no", MapFragment.allowed);
        assertEquals("bob", mapSearch(main));
        type(main.findViewById(R.id.container_body), R.id.ed_serch, "");
        v(main, R.id.img_go).performClick();
        assertEquals("alice", mapSearch(main));
        v(main, R.id.img_fav).performClick();
        assertTrue(screen(main) instanceof MyMapsFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        v(main, R.id.img_edit).performClick();
        assertTrue(screen(main) instanceof Profile);
        main.getSupportFragmentManager().popBackStackImmediate();

        // Tapping the quick tip stores "1", finishes MainActivity and starts MainActivity again.
        assertEquals(View.VISIBLE, v(main, R.id.quick_tip_layout).getVisibility());
        v(main, R.id.rel_quicktip).performClick();
        assertEquals("1", new QuickTipSession(main).getQuicktipdetails().get(QuickTipSession.QUICK_TIP_CLICKED));
        assertTrue(main.isFinishing());
        assertEquals("MainActivity", LandingJobsTest.next(main));
    }

    // ---- the profile screen ----

    @Test
    public void profileSavesANewPhoto() throws Exception {
        MainActivity main = alice(4);
        v(main, R.id.img_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 JPEG in the cache directory serves as the picked photo.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery result carries the photo's uri, which makes the screen start the cropper.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The cropper is run with the crop intent, and its result code and intent are handed back
        // to the screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Your changes have been saved".equals(ShadowToast.getTextOfLatestToast()));
        String thumb = "thumb_" + AssignValues.userid + ".jpg";
        // The upload lands in ws.ftp.uploads as thumb_<userid>.jpg and the profile image refers to
        // it; the login check shows the password still works after saving.
        assertTrue(new File(ws.ftp.uploads, thumb).isFile());
        assertTrue(profile(LoginDetails.PROFILE_IMG).contains(thumb));
        assertEquals("success", ws.store.call("login", q("val", "alice", "password", "pw")).getString("status"));
    }

    @Test
    public void profileSwitchesTheStationFromItsList() throws Exception {
        MainActivity main = alice(4);
        Spinner ids = (Spinner) v(main, R.id.spin_chnlid);
        // alice's list holds three entries, and the station assertion shows index 2 is the
        // phone-number channel.
        waitFor(() -> ids.getCount() == 3);
        // lin_changeid is tapped before selecting so the pick counts as a change of ID.
        v(main, R.id.lin_changeid).performClick();
        ids.setSelection(2);
        waitFor(() -> screen(main) instanceof MapFragment);
        assertEquals("5550100", station());
        assertEquals("5550100", profile(LoginDetails.UNIUE_ID));
    }

    @Test
    public void profileSwitchesAreSavedOneAfterAnother() throws Exception {
        MainActivity main = alice(4);
        // Each switch is waited on before the next is tapped, so saves run one after another; all
        // three then remain set locally and is_show and is_contact are "1" in the store.
        v(main, R.id.cb_showprofile).performClick();
        waitFor(() -> "1".equals(profile(LoginDetails.SHOW_PROFILE)));
        v(main, R.id.cb_showcontactid).performClick();
        waitFor(() -> "1".equals(profile(LoginDetails.SHOW_CONTACTCARD)));
        v(main, R.id.cb_lastknownloc).performClick();
        waitFor(() -> "1".equals(profile(LoginDetails.SHOW_LASTKNOWLOC)));
        assertEquals("1", profile(LoginDetails.SHOW_PROFILE));
        assertEquals("1", me(ws, "alice").getString("is_show"));
        assertEquals("1", me(ws, "alice").getString("is_contact"));
    }

    @Test
    public void profileOfAOneChannelUserListsItAndAddNewAsksOnlyWhenPicked() throws Exception {
        // cal has no phone, so he owns one channel and his list holds two entries.
        JSONObject c = ws.store.call("user_register", q("default", "cal", "email", "c@x.org", "password", "pw", "user_plan", "free"));
        new LoginDetails(RuntimeEnvironment.getApplication()).SaveProfile(c.getString("user_id"), "pw", "cal", "", "c@x.org", c.getString("profile_image"), "cal", "cal", "0", "0");
        MainActivity main = open(4);
        Spinner ids = (Spinner) v(main, R.id.spin_chnlid);
        waitFor(() -> ids.getCount() == 2);
        v(main, R.id.lin_changeid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v(main, R.id.lin_channel).getVisibility());
        // Picking position 0 opens the custom-ID dialog; reaching that dialog is the check, while
        // opening lin_channel alone did not.
        ids.setSelection(0);
        dialogWith(R.id.ed_customid);
    }

    @Test
    public void profileSaveIsTappableAgainAndWakeupRepeatsHourly() throws Exception {
        MainActivity main = alice(4);
        View save = v(main, R.id.txt_save);
        // The confirm field differs from the email, so saving shows "Email mismatch." and the save
        // view stays enabled.
        type(main.findViewById(R.id.container_body), R.id.ed_confirmemail, "b@x.org");
        save.performClick();
        assertEquals("Email mismatch.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(save.isEnabled());
        // With both fields equal the save goes through, and the view is still enabled for another
        // tap.
        type(main.findViewById(R.id.container_body), R.id.ed_email, "b@x.org");
        save.performClick();
        waitFor(() -> "b@x.org".equals(profile(LoginDetails.EMAIL_ID)));
        assertTrue(save.isEnabled());
        // Turning wake-up on schedules a repeating alarm with an hourly interval.
        v(main, R.id.cb_wakeup).performClick();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void dataSaverOffersItsOptions() throws Exception {
        MainActivity main = alice(4);
        v(main, R.id.cb_datasaver).performClick();
        // The data saver dialog starts on 30 minutes; picking selected hours shows its options and
        // saving closes it.
        AlertDialog d = dialogWith(R.id.datasaver_selectedhours);
        assertTrue(((Checkable) d.findViewById(R.id.datasaver_30min)).isChecked());
        d.findViewById(R.id.datasaver_selectedhours).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_datasaveoptsec).getVisibility());
        d.findViewById(R.id.btn_save).performClick();
        assertFalse(d.isShowing());
    }
}
