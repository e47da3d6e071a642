/*
 * Drives the sign-in screens end to end under Robolectric, against the test's web service store
 * (ws.store) and its FTP upload folder. It covers sign-in by password, as a guest, through
 * Facebook and through Google, account creation with a cropped photo, password and user-id
 * recovery, a reset link and sign-out. signedIn checks each sign-in: it follows NextActivity to
 * MainActivity and waits until the store holds the app's FCM token for that user. Helpers click a
 * view and then idle the main looper so that posted work runs before assertions. The store's
 * private user fields are read by reflection.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidhive.info.evmemex.SessionManger.LoginDetails;

import com.evmemex.R;
import com.google.android.gms.common.api.AccountChooser;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

public class AccountJobsTest extends AppTest {

    /**
     * Clearing both identity properties keeps an identity set in one test from signing in a later
     * one.
     */
    @After
    public void noIdentities() {
        System.clearProperty("facebook.identity");
        System.clearProperty("google.identity");
    }

    @Test
    public void signInWithIdAndPasswordRemembersItAndEndsOnTheMainScreen() throws Exception {
        account("ann", "ann@mail.example", "secret");
        Map<String, String> plan = new HashMap<String, String>();
        plan.put("user_id", (String) get(user("ann"), "id"));
        plan.put("plan_id", "1");
        ws.store.call("active_plan", plan); // plan_selected "yes": NextActivity asks 161
        LoginActivity login = login();
        click(login, R.id.txt_signin);
        // An empty form is refused with a toast, not a dialog.
        assertEquals("UserName and Password mandatory", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_defaultid, "ann");
        type(login, R.id.ed_pass, "wrong");
        click(login, R.id.txt_signin);
        // The wrong password is refused by the server, so the test polls until that reply appears
        // as a dialog.
        waitFor(() -> "Invalid username or password.".equals(dialog()));

        // Show-password removes the transformation method, so the field shows plain text.
        click(login, R.id.cb_showpasss);
        assertNull(((EditText) login.findViewById(R.id.ed_pass)).getTransformationMethod());
        // With remember checked, the next LoginActivity opens prefilled with the id and the
        // password.
        click(login, R.id.cb_remember);
        type(login, R.id.ed_pass, "secret");
        click(login, R.id.txt_signin);
        signedIn(login, "ann", "ann");

        LoginActivity again = login();
        assertEquals("ann", text(again, R.id.ed_defaultid));
        assertEquals("secret", text(again, R.id.ed_pass));
        // Unchecking remember on that screen clears what was stored, so a third screen starts with
        // an empty id.
        click(again, R.id.cb_remember);
        assertEquals("", text(login(), R.id.ed_defaultid));
    }

    @Test
    public void guestSignsInWithAPhoneNumber() throws Exception {
        LoginActivity login = login();
        // The first click, with no number entered, asks for one. The second click signs in with
        // the number as both the user id and the map key.
        click(login, R.id.txt_guestsign);
        assertEquals("Please enter your phone number", dialog());
        type(login, R.id.ed_guestphone, "5550101");
        click(login, R.id.txt_guestsign);
        signedIn(login, "5550101", "5550101");
        // A guest profile is marked by the default id "guest".
        assertEquals("guest", new LoginDetails(app()).getProfile().get(LoginDetails.DEFAULT_ID));
    }

    @Test
    public void facebookSignsIn() throws Exception {
        // Sets the identity for the Facebook sign-in as comma-separated id, email and name. The
        // test then expects the store to hold that email for the id.
        System.setProperty("facebook.identity", "fb77,fay@mail.example,Fay Lee");
        LoginActivity login = login();
        click(login, R.id.bFb);
        signedIn(login, "fb77", "fb77");
        assertEquals("fay@mail.example", get(user("fb77"), "email"));
    }

    @Test
    public void googleSignsInTheAccountChosenThenItsIcon() throws Exception {
        LoginActivity login = login();
        assertEquals("", dialog()); // no account chosen yet: a resolution, not an error
        ((ViewGroup) login.findViewById(R.id.bgp)).getChildAt(0).performClick(); // Play services' button within
        // The Google identity is set after the button click but before the chooser result is
        // delivered. It adds a photo URL carrying sz=50.
        System.setProperty("google.identity", "g5,gus@mail.example,Gus Roe,http://photos.example/gus.jpg?sz=50");
        // The chooser was started as an intent-sender request. Its request code and the
        // AccountChooser's result code are passed back to LoginActivity by hand.
        ShadowActivity.IntentSenderRequest chooser = shadowOf(login).getLastIntentSenderRequest();
        Activity chosen = follow(login, AccountChooser.class);
        shadowOf(login).callOnActivityResult(chooser.requestCode, shadowOf(chosen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Once connected, the Play services button is hidden and the app's own googlelogin view is
        // shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.googlelogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.bgp).getVisibility());

        click(login, R.id.googlelogin);
        signedIn(login, "g5", "g5");
        // The stored image URL has its size raised from sz=50 to sz=400.
        assertEquals("http://photos.example/gus.jpg?sz=400", get(user("g5"), "image"));
    }

    @Test
    public void createAccountWithACroppedPhotoUploadsItAndSignsIn() throws Exception {
        LoginActivity login = login();
        click(login, R.id.txt_evmemex);
        RegisterAccFrag reg = follow(login, RegisterAccFrag.class);
        click(reg, R.id.txt_browse);
        // The browse dialog's second item picks from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        // A 300 by 200 PNG written to the cache directory is returned as the gallery's pick.
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // asked takes the gallery request. Answering it makes the screen start UCrop, which
        // becomes the next request; UCrop is run here and its result is handed back.
        shadowOf(reg).receiveResult(asked(reg), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = asked(reg);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(reg).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(reg, R.id.etDefault, "cal");
        type(reg, R.id.etEmail, "cal@mail.example");
        type(reg, R.id.etSetPass, "pw9");
        // Moving focus from the email field to the password field reveals the confirm-email row.
        reg.findViewById(R.id.etEmail).requestFocus();
        reg.findViewById(R.id.etSetPass).requestFocus();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.lin_confirmmail).getVisibility());
        // A mistyped confirmation is caught on submit with a dialog.
        type(reg, R.id.etConfirmEmail, "cal@mail.exampel");
        click(reg, R.id.bSet);
        assertEquals("Email mismatch.", dialog());
        type(reg, R.id.etConfirmEmail, "cal@mail.example");
        // System.out is captured around the submit and the sign-in so the test can check that the
        // password never appears in it. It is restored even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            click(reg, R.id.bSet);
            signedIn(reg, "cal", "cal");
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains("pw9")); // the device log keeps no password
        String id = (String) get(user("cal"), "id");
        // The upload saves a large and a thumb JPEG named after the new user's id, and the profile
        // image points at the thumb.
        assertTrue(new File(ws.ftp.uploads, "large_" + id + ".jpg").length() > 0);
        assertTrue(new File(ws.ftp.uploads, "thumb_" + id + ".jpg").length() > 0);
        assertTrue(new LoginDetails(app()).getProfile().get(LoginDetails.PROFILE_IMG).contains("/thumb_" + id + ".jpg"));
    }

    @Test
    public void forgottenPasswordAndUserIdAnswerAKnownAddressOnly() throws Exception {
        // An address containing a plus sign must still be found as registered.
        account("dan", "dan+maps@mail.example", "pw");
        LoginActivity login = login();
        click(login, R.id.txt_forgotpass);
        Verify_Email verify = follow(login, Verify_Email.class);
        // An empty field is refused before anything is looked up.
        click(verify, R.id.btn_search);
        assertEquals("Empty values not allowed.", dialog());
        type(verify, R.id.ed_email, "nobody@mail.example");
        click(verify, R.id.btn_search);
        waitFor(() -> "Email not registered.".equals(dialog()));
        type(verify, R.id.ed_email, "dan+maps@mail.example");
        click(verify, R.id.btn_search);
        // A known address gets a reset prompt, and pressing OK closes the screen.
        waitFor(() -> dialog().startsWith("Please reset your Account Password"));
        ok();
        assertTrue(verify.isFinishing());

        click(login, R.id.txt_user_recovery);
        Username_recover recover = follow(login, Username_recover.class);
        type(recover, R.id.ed_email, "nobody@mail.example");
        click(recover, R.id.btn_search);
        waitFor(() -> "Email not registered.".equals(dialog()));
        type(recover, R.id.ed_email, "dan+maps@mail.example");
        click(recover, R.id.btn_search);
        waitFor(() -> "Please check your mail. We have sent Username to your mail ID.".equals(dialog()));
        ok();
        assertTrue(recover.isFinishing());
    }

    @Test
    public void newPasswordIsSetForTheUserOfTheLink() throws Exception {
        account("eve", "eve@mail.example", "old");
        Map<String, String> mail = new HashMap<String, String>();
        mail.put("email", "eve@mail.example");
        // Asking for a reset makes the store keep a link for that address. The test parses the
        // link as a browser would and checks that it resolves to NewPassword_Activity.
        ws.store.call("forgot_password", mail);
        // the mailed link, opened as a browser opens it
        Intent link = Intent.parseUri(ws.store.links.get("eve@mail.example"), Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(NewPassword_Activity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        NewPassword_Activity screen = Robolectric.buildActivity(NewPassword_Activity.class, link).setup().get();
        type(screen, R.id.ed_pass, "new1");
        // Two different entries are refused with a toast. Matching entries save the password and
        // return to LoginActivity.
        type(screen, R.id.ed_confmpass, "new2");
        click(screen, R.id.btn_setpass);
        assertEquals("You must enter the same password twice in order to confirm it.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_confmpass, "new1");
        click(screen, R.id.btn_setpass);
        follow(screen, LoginActivity.class);
        assertEquals("new1", get(user("eve"), "password"));
    }

    @Test
    public void aLogoutReplySignsOutAndReturnsToSignIn() throws Exception {
        account("gil", "gil@mail.example", "pw");
        String id = (String) get(user("gil"), "id");
        LoginDetails session = new LoginDetails(app());
        // Login status, profile and the static fields are set directly, so MainActivity opens
        // signed in at position 1, the landing screen.
        session.SaveLoginStatus("1");
        session.SaveProfile(id, "pw", "gil", "", "gil@mail.example", "", "gil", "gil", "0", "0");
        AssignValues.userid = id;
        AssignValues.is_view = "1";
        MainActivity.currentposition = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Landingfragment);
        click(main, R.id.txt_signin); // "Sign Out"
        // After sign-out, the session holds login status 0 and an empty user id.
        follow(main, LoginActivity.class);
        assertEquals("0", session.getLoginStatus().get(LoginDetails.LOGIN_STATUS));
        assertEquals("", session.getProfile().get(LoginDetails.USER_ID));
    }

    // ---- helpers ----

    /** Follows NextActivity's chain to MainActivity, checking the FCM token that FCM gave the app (177) and the map it ends on. */
    void signedIn(Activity from, String id, String map) throws Exception {
        // Walks the chain from the given screen to NextActivity and then to MainActivity.
        follow(follow(from, NextActivity.class), MainActivity.class);
        // The token is posted asynchronously, so the test polls until the user's stored fcm field
        // equals fcm.token.
        waitFor(() -> fcm.token.equals(get(user(id), "fcm")));
        assertEquals("1", new LoginDetails(app()).getLoginStatus().get(LoginDetails.LOGIN_STATUS));
        // The map the main screen ends on is AssignValues.join_key, which callers pass as the
        // expected map.
        assertEquals(map, AssignValues.join_key);
    }

    /** The sign-in screen, once the Google stand-in has answered its connect(). */
    static LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets work posted to the main looper run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** The activity the screen started for a result (taken off both of its started lists). */
    static Intent asked(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when there is no dialog or it has no message, so polling with
        // equals or startsWith never meets null.
        return d == null || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void account(String id, String email, String password) {
        Map<String, String> q = new HashMap<String, String>();
        q.put("default", id);
        q.put("email", email);
        q.put("password", password);
        // Registers a free-plan account directly through the store, without going through the
        // screens.
        q.put("user_plan", "free");
        ws.store.call("user_register", q);
    }

    /** The stand-in's user of that ID (its state is package-private to the stand-in). */
    Object user(String id) throws Exception {
        // Scans the store's users map by reflection, matching on each user's defaultId field, and
        // returns null if none matches.
        for (Object u : ((Map<?, ?>) get(ws.store, "users")).values()) {
            if (id.equals(get(u, "defaultId"))) return u;
        }
        return null;
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        // setAccessible lets private fields be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
