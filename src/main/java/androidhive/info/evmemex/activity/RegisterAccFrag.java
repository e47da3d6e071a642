/*
 * Registers a new user account from one form: the user enters an id, phone, email and password and
 * can pick and crop a profile picture. Saveprofile copies the form into static strings, checks
 * them and sends a registration request. onResponseReceived handles that reply by storing the
 * profile, then either uploading the chosen picture or logging in at once. A successful login
 * reply stores session, plan and FCM token data and opens the next screen. Picture choice goes
 * through onActivityResult: gallery or camera results are cropped with UCrop, and only a finished
 * crop marks a file as selected.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.FcmTokenManager;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.AsyncResponse;
import androidhive.info.evmemex.common.FileUpload;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.UserEmailFetcher;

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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click, checkbox, response and upload listener, so each handler tells events
 * apart by view id or request type.
 */
public class RegisterAccFrag extends AbsActivity implements View.OnClickListener, ResponseListener, CompoundButton.OnCheckedChangeListener ,AsyncResponse {

    private EditText defaultIdText;
    private EditText phoneText;
    private EditText emailText, etConfirmEmail;
    public static EditText edpasswod;
    private Button setButton;
    private EditText customText;
    public static EditText randomText;
    private Button btn_cancel;
    private Activity regActtivity;
    /**
     * Filled by Saveprofile on every submit, so they hold the last submitted form values rather
     * than live field contents.
     */
    public static String sDefault, sPhone, sEmail, sConfirmmail,password;
    RestClient client;
    public static TextView txt_browse,txt_loading;
    ImageView img_view;
    String email;

    UserEmailFetcher emailfetcher;

    ConnectionDetector cd;
    /**
     * When true, neither the save button nor the registration reply starts a picture upload;
     * onCreate resets it to false.
     */
    public static boolean fileiuploaded;
    /**
     * Becomes true only after a successful crop result, and it decides whether an upload is
     * started.
     */
    private boolean fileselected;
    static String thumbimage;
    /**
     * userfile gets the absolute path of the cropped file in onActivityResult and is the path
     * handed to FileUpload.
     */
    String userfile, userfilesmall;

    AlertDialogues alertDialogues;
    CheckBox cb_showpass;
    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201, CROPING_CODE = 301;
    File tempfile;
    Uri uri;
    AlertDialog dialog;

    LinearLayout lin_confirmmail,lin_help;
    public static TextView txt_save;
    public static TextView txt_capture;
    private ProgressDialog pDialog;

    public static String filename = "";

    AlertDialogManager alert;

    public static File outputfile = null;
    LoginDetails loginsession;
    static String TAG = "Sva file";


    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_create);
        AssignValues.fileuploadtype = "profile";
        MainActivity.currentposition = 3;

        loginsession = new LoginDetails(this);
        // permitting policy for access webservice in synchronous method
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        context = this;
        defaultIdText = (EditText) findViewById(R.id.etDefault);
        phoneText = (EditText) findViewById(R.id.etPhoneNumber);
        emailText = (EditText) findViewById(R.id.etEmail);
        etConfirmEmail = (EditText) findViewById(R.id.etConfirmEmail);
        edpasswod = (EditText) findViewById(R.id.etSetPass);
        setButton = (Button) findViewById(R.id.bSet);
        txt_browse = (TextView) findViewById(R.id.txt_browse);
        img_view = (ImageView) findViewById(R.id.img_prof);
        btn_cancel = (Button) findViewById(R.id.cancel);
        cb_showpass = (CheckBox) findViewById(R.id.cb_showpasss);


        txt_save = (TextView) findViewById(R.id.txt_save);
        lin_confirmmail = (LinearLayout) findViewById(R.id.lin_confirmmail);
        lin_help = (LinearLayout) findViewById(R.id.lin_help);

        alert = new AlertDialogManager();

        // The phone field is prefilled from the device's number and can still be edited before
        // submitting.
        String phoneId = DeviceIdGen.DevicePhoneNum(this);


        setButton.setOnClickListener(this);
        txt_browse.setOnClickListener(this);

        phoneText.setText(phoneId);
        btn_cancel.setOnClickListener(this);
        cb_showpass.setOnCheckedChangeListener(this);
        txt_save.setOnClickListener(this);
        lin_help.setOnClickListener(this);

        // Upload and selection flags are reset each time the screen is created, so state from an
        // earlier visit does not skip or force an upload.
        fileiuploaded = false;
        fileselected = false;
        FileuploadVarible.profilesave = false;

        cd = new ConnectionDetector(this);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Save profile...");
        pDialog.setCancelable(false);

        alertDialogues = new AlertDialogues(context, this);
        FileuploadVarible.clue_imagesave = false;
        FileuploadVarible.profilesave = false;
        FileuploadVarible.register_image = true;

        // fetch user email id from android
        emailfetcher = new UserEmailFetcher();
        // The fetched address is kept in email as well as shown, because the focus listener
        // compares the typed text against it.
        email = emailfetcher.getEmail(context);
        emailText.setText(email);

        // hiding the separate save button
        txt_save.setVisibility(View.GONE);


        // show the confirm email field only when the email differs from the fetched one
        emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus. If the fetched email was a@x and the user
                // types b@x, the confirm row appears and Saveprofile then requires a match; typing
                // a@x back hides it again.
                String s = emailText.getText().toString();
                if (s.equals(email)) {
                    lin_confirmmail.setVisibility(View.GONE);
                } else
                    lin_confirmmail.setVisibility(View.VISIBLE);

            }
        });

        new TimerManger(getApplicationContext()).UpdateTimerDetails("0","0");// reset stored timer details to 0

    }



    /*Show the progress bar*/
    private void showProgressDialog() {
        // The isShowing checks make show and hide safe to call repeatedly without stacking or
        // dismissing an absent dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /*Hide the progress bar*/
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_help:
                Intent intenthelp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://files.example/help/user-manual.pdf"));
                       startActivity(intenthelp);
                break;
            case R.id.txt_browse:
                alertDialogues.selectImageOption(true);
                break;
            case R.id.txt_save:

                // An upload starts here only when online, not already uploaded, and a cropped
                // picture exists; otherwise an error dialog is shown.
                if (cd.isConnectingToInternet()){

                    if (!fileiuploaded) {
                        if (fileselected)
                            new FileUpload(context, this, userfile);
                        else alert.showAlertDialog(context, "Error!", "Please select user profile picture", true);
                    }

                }else {
                    alert.InternetError(this);
                }
                break;

            case R.id.cancel:
                finish();
                break;
            case R.id.bSet:
                // Both branches save the profile. The else branch first clears the shared
                // filename, so a name is only kept when an upload has finished.
                if (FileuploadVarible.fileuploaaded && !FileuploadVarible.filename.isEmpty() && FileuploadVarible.filename != null) {
                    Saveprofile();
                } else {
                    FileuploadVarible.filename = "";
                    Saveprofile();
                }
                break;
        }
    }

    /**
     * Handles results of the crop, gallery and camera requests.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop result is tested first. The RESULT_ERROR branch matches any request code, so a
        // failed crop is only printed and nothing is marked as selected.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            img_view.setImageURI(resultUri);
            // selected image
            userfile = FileuploadVarible.f.getAbsolutePath();

            fileselected = true;
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            System.out.println("crop image error " + cropError);
        } else if (requestCode == GALLERY_CODE && resultCode == RESULT_OK) {

            if (data != null) {
                // The source uri is also kept on AlertDialogues. The crop is written to the file
                // path from Getfile() with a square 9:9 ratio and at most 100x100 pixels.
                AlertDialogues.uri = data.getData();
                UCrop.of(data.getData(), Uri.parse(AlertDialogues.Getfile())).withAspectRatio(9, 9).withMaxResultSize(100, 100).start(this);
            }

        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            // The camera result carries a bitmap in the "data" extra. It is turned into a uri
            // through getImageUri before it can be passed to UCrop.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Uri tempUri = alertDialogues.getImageUri(this, imageBitmap);
            UCrop.of(tempUri, Uri.parse(AlertDialogues.Getfile())).withAspectRatio(9, 9).withMaxResultSize(100, 100).start(this);
        }
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {

        String status;
        try {
            // Only status "success" continues; any other status shows the server's "msg" text in a
            // failure dialog.
            status = responseObj.getString("status");
            if (status.equals("success")) {
                if (requestType == Constants.createacc) {
                    AssignValues.userid = responseObj.getString("user_id");

                    // storing user profile details to Loginsession
                    loginsession.SaveProfile(responseObj.getString("user_id"), edpasswod.getText().toString(), responseObj.getString("default_id"), responseObj.getString("phonenumber"), responseObj.getString("email"), responseObj.getString("profile_image"), responseObj.getString("display_name"), responseObj.getString("default_id"),"0","0");

                    // After the account is created, a chosen picture is uploaded with this
                    // activity stored in AssignValues.activity. Without a picture, the app logs in
                    // at once using the returned default_id and the typed password.
                    if (!fileiuploaded) {
                        if (fileselected) {
                            AssignValues.activity = this;
                            new FileUpload(context, this, userfile);
                        } else {
                            RequestManger.EvmemexLogin(this, responseObj.getString("default_id"), edpasswod.getText().toString());
                        }

                    }
                } else if (requestType == Constants.evmemex_logiin) {
                    AssignValues.userid = responseObj.getString("user_id");
                    loginsession.SaveLoginStatus("1");
                    // Login saves the profile again, this time with the server's is_show and
                    // is_contact values instead of the "0","0" used after registration.
                    loginsession.SaveProfile(responseObj.getString("user_id"), edpasswod.getText().toString(), responseObj.getString("default_id"), responseObj.getString("phonenumber"), responseObj.getString("email"), responseObj.getString("profile_image"), responseObj.getString("display_name"), responseObj.getString("default_id"), responseObj.getString("is_show"), responseObj.getString("is_contact"));

                    String plan_selected = responseObj.getString("plan_selected");
                    // Only the exact string "yes" stores plan status "1"; any other value stores
                    // "0".
                    if (plan_selected.equals("yes"))
                        loginsession.PlanStatus("1");
                    else
                        loginsession.PlanStatus("0");
                    AssignValues.userid = responseObj.getString("user_id");

                    DeviceIdGen.appKey = DeviceIdGen.DeviceDetails(this);

                    FcmTokenManager fcmTokenManager = new FcmTokenManager(this);
                    HashMap<String, String> fcmtokendetails = fcmTokenManager.GET_FCMTPKEN();
                    // The token is read from local storage into FCMVariable.FCMTOKEN before the
                    // post request for Update_FCM is built.
                    FCMVariable.FCMTOKEN = fcmtokendetails.get(FcmTokenManager.FCM_TOKEN);

                    try { // posting Fcm token from Android to server
                        RestClientPost fcm_token = new RestClientPost(this, Constants.Update_FCM);
                        fcm_token.execute(RestClientPost.RequestMethod.POST, this);
                    }catch (Exception e){
                        System.out.println("Exception "+e.getMessage());
                    }

                    Intent in_home = new Intent(this, NextActivity.class);
                    // Finishing before starting NextActivity keeps the registration screen out of
                    // the back stack.
                    finish();
                    startActivity(in_home);
                }
            } else {
                alert.showAlertDialog(context, "Failed!", responseObj.getString("msg"), false);

            }
        } catch (Exception e) {
            // Any exception, such as a key missing from the reply, ends in one generic failure
            // dialog.
            e.printStackTrace();
            alert.showAlertDialog(context, "Failed!", "Registration could not be completed.", false);
        }


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checked sets no transformation, so the password shows as plain text; unchecked restores
        // the masking dots.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_showpasss:
                    edpasswod.setTransformationMethod(null);
                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.cb_showpasss:
                    edpasswod.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the login screen is opened in place of this one.
        super.onBackPressed();
        Intent in_login = new Intent(this, LoginActivity.class);
        finish();
        startActivity(in_login);

    }


    //Save
    public void Saveprofile() {
        // Snapshot of the form into the static fields; later edits to the fields do not change
        // these values.
        sDefault = defaultIdText.getText().toString();
        sPhone = phoneText.getText().toString();
        sEmail = emailText.getText().toString();
        sConfirmmail = etConfirmEmail.getText().toString();
        password = edpasswod.getText().toString();

        // Only the default id and email are required; phone and password may be empty.
        if (!sDefault.isEmpty() && !sEmail.isEmpty()) {
            // A hidden confirm row means the email still equals the fetched one, so no match is
            // needed. If the row is visible, "b@x" against "b@y" fails with "Email mismatch."
            if (sEmail.equals(sConfirmmail) || lin_confirmmail.getVisibility() == View.GONE) {
                try {

                    String url = "http://www.app.example//service/user_register?X-APP-KEY=" + DeviceIdGen.appKey + "&default=" + sDefault + "&email=" + sEmail + "&phonenumber=" + sPhone + "&password=" + password + "&user_plan=free&profile_image=" + FileuploadVarible.filename + "&android_id=&device_id=";


                    // This activity is passed as the response listener, so the reply is handled in
                    // onResponseReceived.
                    RequestManger.Registration(this, this);
                } catch (Exception e) {
                    // Exceptions while building the request are only printed, and the user sees no
                    // dialog.
                    e.printStackTrace();
                }
            } else
                alert.showAlertDialog(context, "Error!", "Email mismatch.", true);
        } else
            alert.showAlertDialog(context, "Error!", "Please fill all required fields.", true);
    }



    @Override
    public void processFinish(Boolean output) {
    }

}
