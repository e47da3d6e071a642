/*
 * Runs the sign-in screen, which offers four ways in: a username and password, a guest login by
 * phone number, Facebook, and Google+. Taps on the controls send requests through RequestManger
 * with this activity as the listener, and onResponseReceived handles every reply: it saves the
 * session in LoginDetails, records the plan status and opens NextActivity. After any successful
 * reply other than the token update itself, it also posts an FCM token update. The Google API
 * client connects in onStart and disconnects in onStop. A failure that can be resolved is stored
 * and only resolved after the user taps the Google button, and onActivityResult reconnects
 * afterwards. Social profile data is kept in public static fields so it outlives this instance.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.SessionManger.FcmTokenManager;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.evmemex.FCMVariable;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.evmemex.webservice.RestClient;
import com.evmemex.webservice.RestClientPost;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener, the checkbox listener, the Google connection callback
 * and the web-service ResponseListener, so all replies and events come back into the methods
 * below.
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResponseListener {
    /**
     * Both the Google and the Facebook profile paths fill sDefault, sEmail and filename, whichever
     * ran last. username, pass and phne are copied from the input fields when the matching button
     * is tapped.
     */
    public static String sFname, sFbEmail, sEmail, sFbImage, filename, sDefault, username, pass, phne;

    TextView txt_signups, txt_user_recovery, txt_signin, txt_guest, txt_forgotpass;
    // Facebook
    public static Facebook facebook;
    private AsyncFacebookRunner mAsyncrunner;

    ImageView img_gp;
    ImageView img_fb;
    EditText edpass;
    CheckBox showpass, cb_rememerme;
    Context mActivity;
    Button btn_submit;
    public static int nextpage = 0;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    Fragment frag = null;
    public static Boolean appkey_status = false;
    EditText edhmgpsuser;
    EditText txt_phneno;
    private static final String APP_ID1 = "YOUR_FACEBOOK_APP_ID";
    /**
     * Scopes requested from the user in the Facebook authorize dialog.
     */
    private static final String[] PERMISSIONS1 =
            new String[]{"email", "publish_stream", "publish_actions", "read_stream", "user_groups", "user_photos", "public_profile", "user_videos", "user_events"};
    LoginDetails loginsession;
    // GooglePlus
    private boolean mIntentInProgress;
    /**
     * Value appended after the last two characters of the photo URL are cut off. For example, a
     * URL ending in "sz=50" becomes one ending in "sz=400".
     */
    private static final int PROFILE_PIC_SIZE = 400;
    private ProgressDialog mProgressDialog; RestClient jsonreq;
    /**
     * Records that the user asked for Google sign-in, so that a resolvable failure reported later
     * is resolved straight away instead of only being stored.
     */
    private boolean mSignInClicked;
    private static final String TAG = "Lodinpage";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code matched in onActivityResult to recognise the return from a resolution activity.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Holds the last resolvable connection failure. While it is null, resolveSignInError does
     * nothing.
     */
    private ConnectionResult mConnectionResult;
    private SignInButton btnSignIn; LinearLayout lin_help;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        mActivity = LoginActivity.this;
        cd = new ConnectionDetector(mActivity);
        MainActivity.currentposition = 3;
        loginsession = new LoginDetails(LoginActivity.this);
        // When offline, only the alert is shown: no views are bound, no listeners are set and
        // mGoogleApiClient stays null. This is why onStart checks connectivity again and onStop
        // checks for null.
        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(mActivity, "Internet Connection Error!",
                    "Please connect to working Internet connection", false);
        } else {

            txt_signups = (TextView) findViewById(R.id.txt_evmemex);
            txt_signin = (TextView) findViewById(R.id.txt_signin);
            txt_user_recovery = (TextView) findViewById(R.id.txt_user_recovery);
            img_fb = (ImageView) findViewById(R.id.bFb);
            edhmgpsuser = (EditText) findViewById(R.id.ed_defaultid);
            edpass = (EditText) findViewById(R.id.ed_pass);
            txt_phneno = (EditText) findViewById(R.id.ed_guestphone);
            txt_guest = (TextView) findViewById(R.id.txt_guestsign);
            cb_rememerme = (CheckBox) findViewById(R.id.cb_remember);
            showpass = (CheckBox) findViewById(R.id.cb_showpasss);
            txt_forgotpass = (TextView) findViewById(R.id.txt_forgotpass);
            btnSignIn = (SignInButton) findViewById(R.id.bgp);
            img_gp = (ImageView) findViewById(R.id.googlelogin);
            lin_help=(LinearLayout)findViewById(R.id.lin_help);

            txt_signin.setOnClickListener(this);
            txt_signups.setOnClickListener(this);
            txt_forgotpass.setOnClickListener(this);
            img_fb.setOnClickListener(this);
            img_gp.setOnClickListener(this);
            txt_guest.setOnClickListener(this);
            cb_rememerme.setOnCheckedChangeListener(this);
            showpass.setOnCheckedChangeListener(this);
            txt_user_recovery.setOnClickListener(this);
            lin_help.setOnClickListener(this);

            // Restores remembered credentials. Because the remember checkbox listener was
            // registered above, a change of checked state here fires onCheckedChanged and writes
            // the same status back.
            HashMap<String, String> remembermemap = loginsession.getRemembermestatus();
            HashMap<String, String> profiledetail = loginsession.getProfile();
            // Only the exact status "1" counts as remembered, and the fields are then filled from
            // the profile saved at the last successful sign-in. Any other value clears both
            // fields.
            if (remembermemap.get(LoginDetails.REMEMBER_MESTATUS).equals("1")) {
                cb_rememerme.setChecked(true);
                edpass.setText(profiledetail.get(LoginDetails.PROFILE_PASSWORD));
                edhmgpsuser.setText(profiledetail.get(LoginDetails.DEFAULT_ID));
            } else {
                cb_rememerme.setChecked(false);
                edpass.setText("");
                edhmgpsuser.setText("");
            }
            // The client is only built here. connect() is called in onStart.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN).build();
            btnSignIn.setOnClickListener(this);

            // Writes "0" and "0" through TimerManger each time the screen is created online.
            new TimerManger(getApplicationContext()).UpdateTimerDetails("0","0");

        }

    }

    /**
     * Stores only the status "1". The password and id restored on the next launch come from the
     * profile that onResponseReceived saves, which includes the text of edpass at that moment.
     */
    public void Rememberme() {
        String username1 = edhmgpsuser.getText().toString();
        String password = edpass.getText().toString();
        loginsession.RememberStatus("1");
    }

    /**
     * The activity code -1 is passed to authorize. The outcome is delivered to
     * LoginDialogListener.
     */
    public void loginToFacebook(Activity context) {
        facebook = new Facebook(APP_ID1);
        mAsyncrunner = new AsyncFacebookRunner(facebook);
        facebook.authorize(context, PERMISSIONS1, -1, new LoginDialogListener());
    }

    /**
     * On success it moves on to reading the profile through getProfileInformaton. Errors and
     * cancellation only show a toast.
     */
    class LoginDialogListener implements Facebook.DialogListener {
        @Override
        public void onComplete(Bundle values) {
            String accessToken = facebook.getAccessToken();
            getProfileInformaton();

        }

        @Override
        public void onFacebookError(FacebookError e) {
            showToast("Authentication with Facebook failed!");

        }

        @Override
        public void onError(DialogError e) {
            showToast("Authentication with Facebook failed!");

        }

        @Override
        public void onCancel() {
            showToast("Authentication with Facebook cancelled!");
        }
    }

    /**
     * Dispatches on the tapped view's id. The guest, sign-in and social branches pass this
     * activity as the listener, so their replies arrive in onResponseReceived.
     */
    @Override
    public void onClick(View v) {
        Intent email;
        switch (v.getId()) {

            case R.id.lin_help:
                // Opens the user manual in whichever app handles a view intent for that address.
                Intent intenthelp=new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/evmemex-user-manual.pdf"));
                startActivity(intenthelp);
                break;


            case R.id.txt_guestsign:
                phne = txt_phneno.getText().toString();
                // An empty phone number stops the request. The number is stored in
                // AssignValues.guest_id before the request is sent.
                if (!phne.isEmpty()) {
                    AssignValues.guest_id = phne;
                    RequestManger.Guest(this);
                } else {
                    alert.showAlertDialog(mActivity, "Error!", "Please enter your phone number", false);
                }
                break;

            case R.id.txt_signin:
                username = edhmgpsuser.getText().toString();
                pass = edpass.getText().toString();
                // isEmpty counts spaces as content, so a username of "  " passes this check and is
                // sent.
                if (!username.isEmpty() && !pass.isEmpty()) {

                    RequestManger.EvmemexLogin(this, username, pass);


                } else {
                    Toast.makeText(mActivity, "UserName and Password mandatory", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bFb:
                loginToFacebook(this);
                break;
            // The Google button starts the connect and resolve flow. The googlelogin image below
            // is only made visible in onConnected, and it sends the social registration.
            case R.id.bgp:
                signInWithGplus();

                break;
            case R.id.googlelogin:
                RequestManger.SocialRegistration(this, this);
                break;

            case R.id.txt_forgotpass:
                email = new Intent(mActivity, Verify_Email.class);
                startActivity(email);
                break;
            case R.id.txt_user_recovery:
                email = new Intent(mActivity, Username_recover.class);
                startActivity(email);
                break;

            case R.id.txt_evmemex:
                Intent sign_up = new Intent(mActivity, RegisterAccFrag.class);
                startActivity(sign_up);
                break;
        }
    }

    /**
     * Taps are ignored while a connection attempt is running. If no failure has been stored yet,
     * the mSignInClicked flag lets onConnectionFailed resolve it when one arrives.
     */
    private void signInWithGplus() {
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    /**
     * A null transformation shows the password as plain text, and the password transformation
     * masks it again. The remember box writes status "1" or "0".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)

    {
        if (isChecked) {

            switch (buttonView.getId()) {

                case R.id.cb_showpasss:
                    edpass.setTransformationMethod(null);
                    break;
                case R.id.cb_remember:
                    Rememberme();
                    break;

            }
        } else {
            switch (buttonView.getId()) {

                case R.id.cb_showpasss:
                    edpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case R.id.cb_remember:
                    loginsession.RememberStatus("0");
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects only when online. Any exception is shown as a toast instead of ending the
        // activity.
        if (cd.isConnectingToInternet()) {
            try {
                mGoogleApiClient.connect();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "on start  " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers the offline case, where onCreate never built the client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Starts the resolution activity, for example an account chooser, under RC_SIGN_IN. If it
     * cannot be sent, the flag is cleared and the client reconnects to obtain a fresh failure
     * result.
     */
    private void resolveSignInError() {
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
                Toast.makeText(getApplicationContext(), "error " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        Toast.makeText(getApplicationContext(), "Connection connected", Toast.LENGTH_SHORT).show();
        mSignInClicked = false;
        System.out.println("Connected");
        btnSignIn.setEnabled(false);
        img_gp.setVisibility(View.VISIBLE);
        btnSignIn.setVisibility(View.GONE);
        getProfileInformation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the user backs out, mSignInClicked is cleared so the next failure is only stored and
        // not resolved again at once. In every case the client reconnects unless it is already
        // connecting.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }
    /**
     * Fills sDefault with the person id, sEmail with the account name and filename with the
     * enlarged photo URL. Any exception, including a profile without an image, is only printed,
     * and the fields keep their previous values.
     */
    private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                String personPhotoUrl = currentPerson.getImage().getUrl();
                String personGooglePlusProfile = currentPerson.getUrl();
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                Log.e(TAG, "Name: " + personName + ", plusProfile: "
                        + personGooglePlusProfile + ", email: " + email
                        + ", Image: " + personPhotoUrl);
                System.out.println("G+ name\t" + personName + "Email\t" + email);
                Toast.makeText(getApplicationContext(), "profile", Toast.LENGTH_SHORT).show();
                // swap the trailing size parameter of the photo URL for a larger one
                personPhotoUrl = personPhotoUrl.substring(0,
                        personPhotoUrl.length() - 2)
                        + PROFILE_PIC_SIZE;
                sDefault = currentPerson.getId();
                sEmail = email;
                filename = personPhotoUrl;
            } else {
                Toast.makeText(getApplicationContext(),
                        "Person information is null", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        System.out.println("Connection suspended");
        mGoogleApiClient.connect();
        Toast.makeText(getApplicationContext(), "Connection suspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            System.out.println("Connection Failed" + result.getErrorCode());
        } else {
            if (!mIntentInProgress) {
                mConnectionResult = result;
                if (mSignInClicked) {
                    resolveSignInError();
                }
            }
        }
    }
    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            String status = responseObj.getString("status");
            if (status.equals("success")) {
                if(requestType==Constants.guest_login)
                {
                    String userid = responseObj.getString("user_id");
                    DeviceIdGen.user_id = responseObj.getString("user_id");
                    loginsession.SaveLoginStatus("1");
                    // The guest profile has an empty password, "guest" in the default id slot, the
                    // phone number in two slots, and empty email and image fields.
                    loginsession.SaveProfile(userid, "", "guest", responseObj.getString("phonenumber"), "", "", responseObj.getString("display_name"), responseObj.getString("phonenumber"), "", "");
                    Intent in_home = new Intent(LoginActivity.this, NextActivity.class);
                    // Only the guest path sets is_register to "0" on the intent.
                    in_home.putExtra("is_register","0");
                    // finish() only marks the activity to close, so startActivity on the next line
                    // still runs.
                    finish();
                    startActivity(in_home);
                }
                else if(requestType==Constants.social_login)
                {
                    String userid = responseObj.getString("user_id");
                    DeviceIdGen.user_id = responseObj.getString("user_id");
                    loginsession.SaveLoginStatus("1");
                    loginsession.SaveProfile(userid, "", responseObj.getString("default_id"), responseObj.getString("phonenumber"), responseObj.getString("email"), responseObj.getString("profile_image"), responseObj.getString("display_name"), responseObj.getString("default_id"),responseObj.getString("is_show"),responseObj.getString("is_contact"));
                    // Only the exact value "yes" sets plan status "1". Any other value, such as
                    // "no", sets "0".
                    String plan_selected = responseObj.getString("plan_selected");
                    if(plan_selected.equals("yes"))
                    {
                        loginsession.PlanStatus("1");
                    }
                    else
                    {
                        loginsession.PlanStatus("0");
                    }

                    Intent in_home = new Intent(LoginActivity.this, NextActivity.class);
                    finish();
                    startActivity(in_home);
                }
                else if(requestType==Constants.evmemex_logiin)
                {
                    System.out.println("response "+responseObj);
                    DeviceIdGen.user_id=responseObj.getString("user_id");
                    loginsession.SaveLoginStatus("1");
                    // Saves the text currently in edpass as the password, and this is what
                    // remember-me restores on the next launch.
                    loginsession.SaveProfile(responseObj.getString("user_id"),edpass.getText().toString(),responseObj.getString("default_id"), responseObj.getString("phonenumber"), responseObj.getString("email"), responseObj.getString("profile_image"), responseObj.getString("display_name"),responseObj.getString("default_id"),responseObj.getString("is_show"),responseObj.getString("is_contact"));
                    String plan_selected = responseObj.getString("plan_selected");
                    if(plan_selected.equals("yes"))
                    {
                        loginsession.PlanStatus("1");
                    }
                    else
                    {
                        loginsession.PlanStatus("0");
                    }
                    Intent in_home = new Intent(LoginActivity.this, NextActivity.class);
                    finish();
                    startActivity(in_home);
                }
                // after any login, register this device and its FCM token with the server (request 177)
                if(requestType!=Constants.Update_FCM)
                {
                    // Reads the user id back from the profile that was just saved. Other
                    // successful request types, such as appreg, also reach this point and use
                    // whatever profile is stored.
                    HashMap<String, String> map=loginsession.getProfile();
                    AssignValues.userid=map.get(LoginDetails.USER_ID);
                    DeviceIdGen.appKey= DeviceIdGen.DeviceDetails(this);
                    FcmTokenManager fcmTokenManager=new FcmTokenManager(LoginActivity.this);
                    HashMap<String, String> fcmtokendetails = fcmTokenManager.GET_FCMTPKEN();
                    FCMVariable.FCMTOKEN=fcmtokendetails.get(FcmTokenManager.FCM_TOKEN);

                    try {
                        // The reply to this request comes back into this method with requestType
                        // Update_FCM, which the condition above skips, so the update is sent only
                        // once.
                        RestClientPost jsonreq=new RestClientPost(LoginActivity.this,Constants.Update_FCM);
                        jsonreq.execute(RestClientPost.RequestMethod.POST,LoginActivity.this);
                    }
                    catch (Exception e)
                    {
                        System.out.println("Exception "+e.getMessage());
                    }

                }
            }
            else {
                // appreg failures get a fixed message. Every other failure clears the phone field
                // and shows the server's "msg" text.
                if (requestType == Constants.appreg)
                    alert.showAlertDialog(mActivity, "Error!", "Registration Failed.", false);
                else {
                    txt_phneno.setText("");
                    alert.showAlertDialog(mActivity, "Error!", responseObj.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alert.showAlertDialog(mActivity, "Error!", "Sign in failed.", false);
        }
    }


    /**
     * Shows a short toast through mActivity, which LoginDialogListener uses for its failure
     * messages.
     */
    private void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the Graph "me" object through the async runner. The four error callbacks are empty,
     * so a failed request gives the user no feedback.
     */
    public void getProfileInformaton() {
        mAsyncrunner.request("me", new AsyncFacebookRunner.RequestListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e,
                                                Object state) {

            }

            @Override
            public void onIOException(IOException e, Object state) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e,
                                                Object state) {

            }

            @Override
            public void onFacebookError(FacebookError e, Object state) {

            }

            @Override
            public void onComplete(String response, Object state) {
                Log.e("profile Response", response);
                System.out.println("profile Response\t" + response);
                // getting name of the user
                try {
                    JSONObject profile = new JSONObject(response);
                    sFname = profile.getString("first_name");
                    sDefault = profile.getString("id");
                    // The value is not kept, but getString throws when last_name is missing, which
                    // abandons the whole profile.
                    profile.getString("last_name");
                    sEmail = profile.getString("email");
                    // Builds the large profile picture address from the user's id.
                    filename = "http://graph.facebook.com/" + profile.getString("id") + "/picture?type=large";
                    // AsyncFacebookRunner delivers onComplete on its own worker thread, so the
                    // registration request is moved onto the UI thread.
                    LoginActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            RequestManger.SocialRegistration(LoginActivity.this,new LoginActivity());
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
