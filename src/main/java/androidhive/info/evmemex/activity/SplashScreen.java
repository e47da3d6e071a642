/*
 * Shows the splash layout and reads the stored profile and login status. It notes whether it was
 * opened with an "ID" extra, and after a 100 ms pause on a worker thread it picks the next screen.
 * The choice is MainActivity for the "first" user id, NextActivity when the login status is "1",
 * and LoginActivity otherwise, with MainActivity.currentposition set to match. It also logs a
 * base64 SHA digest of each signing certificate of the package.
 */
package androidhive.info.evmemex.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidhive.info.evmemex.SessionManger.LoginDetails;

import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.DeviceIdGen;
import com.splunk.mint.Mint;

import java.security.MessageDigest;
import java.util.HashMap;

public class SplashScreen extends AbsActivity {

    LoginDetails loginsession;
    HashMap<String, String> profile;

    /**
     * Starts true, so nextactivity takes its first branch unless something else clears this flag.
     */
    Boolean mainaction = true;

    ConnectionDetector cd;
    AlertDialogManager alert;
    public static Boolean updatetrackingstatus = true;

    public static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    public static Boolean tracking = false;
    HashMap<String, String> loginst;

    String mapid = new String();
    Boolean is_fromnot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        Mint.initAndStartSession(SplashScreen.this, "YOUR_MINT_API_KEY");

        loginsession = new LoginDetails(this);
        profile = loginsession.getProfile();
        loginst = loginsession.getLoginStatus();
        alert = new AlertDialogManager();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // An "ID" extra marks a launch from a notification, which later opens position 5
                // instead of 3.
                if (intent.getExtras().containsKey("ID")) {
                    System.out.println(getIntent().getExtras().getInt("ID"));
                    is_fromnot = true;
                    MainActivity.currentposition = 5;
                }
            }
        }


        // Precondition: the stored login status must not be null, or equals throws here.
        System.out.println("login status " + loginst.get(LoginDetails.LOGIN_STATUS).equals("1"));

        try {
            // Each signature is hashed and logged base64-encoded under "KeyHash:". Any failure is
            // only printed.
            PackageInfo info = getPackageManager().getPackageInfo("com.evmemex", PackageManager.GET_SIGNATURES); for (Signature signature : info.signatures) { MessageDigest md = MessageDigest.getInstance("SHA"); md.update(signature.toByteArray()); Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT)); } } catch (Exception e) { e.printStackTrace(); }

        cd = new ConnectionDetector(this);

        // thread for displaying the SplashScreen
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // launchActivity runs on this worker thread after the pause, not on the UI
                    // thread.
                    Thread.sleep(100);
                    launchActivity();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };

        updatetrackingstatus=true;

        Thread mythread = new Thread(runnable);
        mythread.start();

    }

    protected void launchActivity() {
        MapFragment.zoomstatus = true;

        String userid = profile.get(LoginDetails.USER_ID);
        // A user id of "first" goes straight to MainActivity. A null id would throw here.
        if (userid.equals("first")) {

            Intent in = new Intent(SplashScreen.this, MainActivity.class);
            finish();
            startActivity(in);

        } else if (loginst.get(LoginDetails.LOGIN_STATUS).equals("1")) {

            if(is_fromnot)
            MainActivity.currentposition=5;
            else
            MainActivity.currentposition=3;

            // The id is published for later code before NextActivity starts.
            DeviceIdGen.user_id = userid;
            nextactivity();
        } else {

            MainActivity.currentposition=1;
            Intent in = new Intent(SplashScreen.this, LoginActivity.class);

            startActivity(in);
            finish();
        }
    }



    /**
     * Both branches open NextActivity with CLEAR_TOP and is_register "0" and then finish this
     * screen. The second also stores launch type "1" and omits the "From" extra.
     */
    public void nextactivity() {
        if (mainaction) {
            Intent intent = new Intent(getApplicationContext(), NextActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("From", "0");
            intent.putExtra("is_register", "0");

            startActivity(intent);

            finish();
        } else {
            loginsession.UpdateLaunchType("1");
            Intent intent = new Intent(getApplicationContext(), NextActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_register", "0");
            startActivity(intent);

            finish();
        }
    }
}
