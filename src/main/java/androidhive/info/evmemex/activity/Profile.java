/*
 * Builds and drives the profile screen, where the signed-in user edits email, password, default id
 * and phone, changes the profile picture, sets privacy and alarm options, and picks or creates the
 * station (channel) that is current. onCreateView reads the stored session into the fields and the
 * static ProfileDetails, then asks the server for the user's own channels. Every server reply
 * comes back through onResponseReceived, keyed by request type. Some replies start the next
 * request, as in current map, then station id, then display name, then the map screen. Many fields
 * are static so that the static Saveprofile can run; they point at the views of the most recent
 * onCreateView, which must have run first.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.VariableClasses.ProfileDetails;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.FileUpload;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.MySpinner;
import androidhive.info.evmemex.common.Tags;
import androidhive.info.evmemex.model.ChannelsDetails;

import com.Image.ImageLoader;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.Appstate;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.WakeupReceiver;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RequestManger calls are given this fragment, and their replies arrive in onResponseReceived.
 * View clicks for the station texts, the edit button, the change-id row, the image row and the
 * contact row arrive in onClick.
 */
public class Profile extends AbsFragment implements ResponseListener, View.OnClickListener {
    /**
     * Static so that the static Saveprofile can read them. Each onCreateView rebinds them to the
     * new layout, so they always belong to the last view created.
     */
    public static EditText ed_username, ed_phonenum, ed_email, ed_confirmemail, ed_pass, ed_displayname, ed_chid;
    public static TextView txt_save, txt_browse, txt_saveprofilepic, txt_usernmae, txt_displayname;
    LinearLayout lin_changeid, lin_contact, lin_currentdetails, editprofileimge, lin_channel;
    public static TextView txt_dname, txt_stationid;
    TextView btn_edit;
    MySpinner spin_chnlid, spin_displayname;
    static Context context;
    static Activity activity;
    static String userfile;
    static HashMap<String, String> loginsessionmap;
    static String user_id;
    public static String profileimage;
    public static boolean fileiuploaded;//if file uploaded successfully
    static String TAG = "Sva file";
    static String filename = "";
    ImageLoader imgloader;
    static ImageView img_profile, img_grpmg;
    CheckBox cb_showprofile, cb_showcontactid, cb_showpass, cb_wakeup, cb_lastknownloc, cb_datasaver;
    /**
     * Set only after a crop result in onActivityResult. The save tap then decides whether the
     * chosen image must be uploaded or confirmed first.
     */
    private boolean fileselected;
    static Fragment frag;
    LoginDetails loginsession;
    static String thumbimage;
    /**
     * Channel objects in the order the server sent them. Unlike the two string lists, this list is
     * never swapped, so selected_pos indexes it in that server order.
     */
    ArrayList<ChannelsDetails> chneldetail = new ArrayList();
    /**
     * Spinner entries, with the add-new placeholder at index 0 and then one join key per channel.
     * The display-name list below has no placeholder, so entry n here matches entry n - 1 there.
     */
    ArrayList<String> chnlarry = new ArrayList<>();
    ArrayList<String> chnldisplayname = new ArrayList<>();
    /**
     * One-based server-order position of the channel whose join key equals its own station id. It
     * stays 0 when no channel matches, and onClick then asks for a new id instead of editing.
     */
    int selected_pos;
    /**
     * True until the spinner's first selection report has been handled, so that the report made at
     * layout time is not taken as a pick of the add-new entry.
     */
    boolean firstselection;
    String selected_stationd;
    String selected_stationdname;
    /**
     * Where the default-id and phone-number channels sit in chnlarry. Both are fields, so a value
     * found in an earlier channel reply stays until a later reply overwrites it.
     */
    int usernamepos = 1;
    int phonenopos = 2;
    AlertDialogues alertdialogue;
    String station_id,is_overwrite;
    /**
     * Matched against requestCode in onActivityResult to tell a gallery pick from a camera shot.
     */
    private final static int GALLERY_CODE = 201;
    private final static int CAMERA_CODE = 101;
    private final static int CROPING_CODE = 301;
    /**
     * The "1" or "0" sent by the last tap on a server-backed checkbox.
     */
    String checkvalue;

    private ProgressDialog pDialog;
    ConnectionDetector cd;
    public static File outputfile = null;
    Uri uri;
    /**
     * Kept from the last wake-up alarm set, although cancelling builds its own matching
     * PendingIntent.
     */
    private AlarmManager alarmswakeup;
    private PendingIntent trackingwakeup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.currentposition = 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View profView = inflater.inflate(R.layout.activity_profile, container, false);
        AssignValues.fileuploadtype = "profile";
        ed_username = (EditText) profView.findViewById(R.id.ed_username);
        ed_phonenum = (EditText) profView.findViewById(R.id.ed_phonenum);
        ed_email = (EditText) profView.findViewById(R.id.ed_email);
        ed_confirmemail = (EditText) profView.findViewById(R.id.ed_confirmemail);
        ed_pass = (EditText) profView.findViewById(R.id.ed_pass);
        txt_dname = (TextView) profView.findViewById(R.id.txt_displayname);
        txt_stationid = (TextView) profView.findViewById(R.id.txt_stationid);
        txt_save = (TextView) profView.findViewById(R.id.txt_save);
        lin_changeid = (LinearLayout) profView.findViewById(R.id.lin_changeid);
        lin_channel = (LinearLayout) profView.findViewById(R.id.lin_channel);
        lin_currentdetails = (LinearLayout) profView.findViewById(R.id.lin_currentdetails);
        editprofileimge = (LinearLayout) profView.findViewById(R.id.editprofileimge);
        lin_contact = (LinearLayout) profView.findViewById(R.id.lin_contact);
        cb_showprofile = (CheckBox) profView.findViewById(R.id.cb_showprofile);
        cb_showcontactid = (CheckBox) profView.findViewById(R.id.cb_showcontactid);
        cb_showpass = (CheckBox) profView.findViewById(R.id.cb_showpass);
        cb_datasaver = (CheckBox) profView.findViewById(R.id.cb_datasaver);
        cb_lastknownloc = (CheckBox) profView.findViewById(R.id.cb_lastknownloc);
        cb_wakeup = (CheckBox) profView.findViewById(R.id.cb_wakeup);
        img_profile = (ImageView) profView.findViewById(R.id.img_profile);
        btn_edit = (TextView) profView.findViewById(R.id.btn_edit);
        spin_chnlid = (MySpinner) profView.findViewById(R.id.spin_chnlid);
        // Static copies of the host activity and of this fragment, used by Saveprofile, which has
        // no instance to work from.
        activity = getActivity();
        imgloader = new ImageLoader(activity);
        context = activity;
        frag = this;
        loginsession = new LoginDetails(getActivity());
        loginsessionmap = loginsession.getProfile();
        // The shared upload flags start false for each new view, so the save button never treats
        // an image from an earlier screen as uploaded.
        fileiuploaded = false;
        fileselected = false;
        FileuploadVarible.clue_imagesave = false;
        FileuploadVarible.register_image = false;
        FileuploadVarible.fileuploaaded = false;
        AssignValues.is_from_profile = true;
        alertdialogue = new AlertDialogues(context, activity, this);
        // Copies the session values into the static ProfileDetails. The focus listeners later read
        // ProfileDetails.profileimg as the image to send with a save.
        user_id = loginsessionmap.get(LoginDetails.USER_ID);
        ProfileDetails.user_id = user_id;
        ProfileDetails.default_id = loginsessionmap.get(LoginDetails.DEFAULT_ID);
        ProfileDetails.emailid = loginsessionmap.get(LoginDetails.EMAIL_ID);
        ProfileDetails.phoneno = loginsessionmap.get(LoginDetails.PHONE_NO);
        ProfileDetails.frag = this;
        ProfileDetails.profileimg = loginsessionmap.get(LoginDetails.PROFILE_IMG);
        ProfileDetails.pass = loginsessionmap.get(LoginDetails.PROFILE_PASSWORD);
        txt_dname.setOnClickListener(this);
        txt_stationid.setOnClickListener(this);
        lin_contact.setOnClickListener(this);
        cd = new ConnectionDetector(activity);
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Save profile...");
        pDialog.setCancelable(false);
        // Empty until a focus listener or the save path copies in the image to send, so a save
        // from another route sends an empty image value.
        profileimage = "";
        btn_edit.setOnClickListener(this);
        // A placeholder-only list until the channel reply replaces it.
        chnlarry.clear();
        chnldisplayname.clear();
        chnlarry.add("ADD NEW Station ID");
        ed_confirmemail.setText(loginsessionmap.get(LoginDetails.EMAIL_ID));
        ed_email.setText(loginsessionmap.get(LoginDetails.EMAIL_ID));
        ed_pass.setText(loginsessionmap.get(LoginDetails.PROFILE_PASSWORD));
        ed_username.setText(loginsessionmap.get(LoginDetails.DEFAULT_ID));
        // equals(null) is false for any String object, so only the test against the literal text
        // "null" decides whether the stored phone number is shown.
        if (!loginsessionmap.get(LoginDetails.PHONE_NO).equals("null") && !loginsessionmap.get(LoginDetails.PHONE_NO).equals(null)) {
            ed_phonenum.setText(loginsessionmap.get(LoginDetails.PHONE_NO));
        } else {
            ed_phonenum.setText("");
        }

        // If the stored image URL fails to load, the bundled profpic drawable is shown, and it is
        // also shown while the image loads.
        Picasso.with(getActivity())
                .load(loginsessionmap.get(LoginDetails.PROFILE_IMG)).
                placeholder(R.drawable.profpic).error(R.drawable.profpic).into(img_profile);
        // The reply is handled by the get_own_channel branch of onResponseReceived, which fills
        // the spinner.
        RequestManger.get_own_channel(getActivity(), this, user_id);

        lin_changeid.setOnClickListener(this);
        editprofileimge.setOnClickListener(this);
        firstselection = true;
        spin_chnlid.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions above 0 are real channels. The display name is read at position - 1
                // because that list has no placeholder. Position 0 in the first report is the
                // spinner's own, made when the list is laid out, not a pick of the add-new entry.
                if (position > 0) {
                    selected_stationd = chnlarry.get(position);
                    selected_stationdname = chnldisplayname.get(position - 1);
                    // The chosen join key becomes the current map on the server. The reply arrives
                    // in onResponseReceived.
                    RequestManger.CurrentActive(getActivity(), user_id, selected_stationd, Profile.this);
                } else if(position==0 && !firstselection) {
                    lin_channel.setVisibility(View.GONE);
                    // A real pick of the add-new entry hides the spinner row again and asks the
                    // server for a map id for a new station.
                    RequestManger.GetMapID(activity, Profile.this);
                }
                firstselection = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each of these listeners saves only when focus leaves the field and the text differs from
        // the session copy. For example, with "555" stored and "556" typed, tabbing away calls
        // Saveprofile. The image value is reloaded first so the save keeps the current picture.
        ed_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                profileimage=ProfileDetails.profileimg;
                if (!hasFocus) {
                    if (!loginsessionmap.get(LoginDetails.PHONE_NO).equals(ed_phonenum.getText().toString())) {
                        Saveprofile();
                    }
                }
            }
        });
        ed_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("profil image" + ProfileDetails.profileimg);
                    profileimage=ProfileDetails.profileimg;
                if (!hasFocus) {
                    if (!loginsessionmap.get(LoginDetails.EMAIL_ID).equals(ed_email.getText().toString())) {
                        Saveprofile();
                    }
                }
            }
        });
        ed_confirmemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("profil image" + ProfileDetails.profileimg);
                profileimage=ProfileDetails.profileimg;
                if (!hasFocus) {
                    // This compares the main email field, not the confirm field. Leaving the
                    // confirm box therefore saves only when the main email differs from the
                    // session copy.
                    if (!loginsessionmap.get(LoginDetails.EMAIL_ID).equals(ed_email.getText().toString())) {
                        Saveprofile();
                    }
                }
            }
        });
        ed_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                profileimage=ProfileDetails.profileimg;
                if (!hasFocus) {
                    // The password is compared with the session copy as plain text, so any change,
                    // including clearing it, starts a save.
                    if (!loginsessionmap.get(LoginDetails.PROFILE_PASSWORD).equals(ed_pass.getText().toString())) {
                        Saveprofile();

                    }
                }
            }
        });

        // A click listener is used here, not a checked-change listener. That way the setChecked
        // calls in onViewCreated send no request, and only a user tap updates the server. The
        // field checkvalue holds the value sent. The 162, 163 and 164 reply handlers store the
        // state of their own box when the reply arrives.
        cb_showprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_showprofile.isChecked()) {
                    checkvalue = "1";
                } else {
                    checkvalue = "0";
                }
                RequestManger.user_is_show_profileupdate(getActivity(), Profile.this, user_id, checkvalue);
            }
        });
        cb_showcontactid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_showcontactid.isChecked()) {
                    checkvalue = "1";
                } else {
                    checkvalue = "0";
                }
                RequestManger.user_is_contact_update(getActivity(), Profile.this, user_id, checkvalue);
            }
        });
        // Kept only in the local session; no server request is made. Setting the transformation to
        // null shows the password as typed.
        cb_showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginsession.UpdateShow_Pass("1");
                    ed_pass.setTransformationMethod(null);
                } else {
                    loginsession.UpdateShow_Pass("0");
                    ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Opens the data saver options on every change. No value is stored here.
        cb_datasaver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AlertDialogues.DataSaverOptions(getActivity());
            }
        });
        // The first alarm fires 3,600,000 ms (one hour) from now, then repeats every hour.
        // Request code 1234567 with a WakeupReceiver intent names the PendingIntent.
        // FLAG_CANCEL_CURRENT replaces any earlier one.
        cb_wakeup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Calendar cal = Calendar.getInstance();
                    alarmswakeup = (AlarmManager) Appstate.getContext().getSystemService(Context.ALARM_SERVICE);
                    cal.add(Calendar.SECOND, 0);
                    Intent intent = new Intent(Appstate.getContext(), WakeupReceiver.class);
                    trackingwakeup = PendingIntent.getBroadcast(Appstate.getContext(), 1234567, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmswakeup.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, trackingwakeup);
                } else {
                    Intent intentstop = new Intent(Appstate.getContext(), WakeupReceiver.class);
                    // Flags of 0 with the same request code and receiver class yield a
                    // PendingIntent equal to the one made when the box was checked, so cancel
                    // removes that repeating alarm.
                    PendingIntent senderstop = PendingIntent.getBroadcast(Appstate.getContext(), 1234567, intentstop, 0);
                    AlarmManager alarmManagerstop = (AlarmManager) Appstate.getContext().getSystemService(Context.ALARM_SERVICE);
                    alarmManagerstop.cancel(senderstop);
                }
            }
        });
        cb_lastknownloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_lastknownloc.isChecked()) {
                    checkvalue = "1";
                } else {
                    checkvalue = "0";
                }
                // The reply is handled in the is_show_location branch, which stores the box state
                // once the server accepts it.
                RequestManger.update_isshow_personel_loc(getActivity(), Profile.this, user_id, checkvalue);
            }
        });
        return profView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the gallery-or-camera choice. The picked image comes back through onActivityResult
        // and is cropped there.
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect));
                alertdialogue.selectImageOption(false);
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect));
                // Disabled at once so repeat taps don't send a second save. The save's reply, or
                // a field check that stops it, enables it again.
                txt_save.setEnabled(false);
                // Three cases. An image chosen and already uploaded is saved with its new
                // filename. An image chosen but not uploaded asks the user first. With no new
                // image, the profile is saved directly.
                if (fileselected) {
                    if (FileuploadVarible.fileuploaaded) {
                        // The uploaded filename replaces both the value sent and the shared
                        // ProfileDetails copy, so later focus-triggered saves keep the new image.
                        profileimage = FileuploadVarible.filename;
                        ProfileDetails.profileimg = FileuploadVarible.filename;
                        Saveprofile();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Do you want to continue without saving this profile image?");
                        builder.setCancelable(false);
                        // "No" uploads the chosen file twice, first as the large copy and then as
                        // the thumbnail. The static FileUpload.filename is set just before each
                        // FileUpload is built, so this order matters. For user id 42 the names are
                        // large_42.jpg and then thumb42.jpg.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                FileuploadVarible.clue_imagesave = false;
                                FileuploadVarible.profilesave=true;
                                FileuploadVarible.register_image = false;
                                FileUpload.filename = "large_"+user_id + ".jpg";
                                AssignValues.fileuploadtype = "profile";
                                new FileUpload(context, getActivity(), userfile);
                                FileUpload.filename = "thumb"+user_id + ".jpg";
                                new FileUpload(context, getActivity(), userfile);
                            }
                        });
                        // "Yes" saves without the new image. profileimage keeps whatever it held
                        // before.
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Saveprofile();
                            }
                        });
                        builder.show();
                    }
                } else {
                    Saveprofile();
                }


            }
        });
        // These setChecked calls reach only cb_showpass's checked-change listener, because the
        // other boxes react to clicks. That listener fires only when the state actually changes,
        // and then writes the same flag back to the session. onCreateView always runs before this
        // method, so every listener is already in place.
        if (loginsessionmap.get(LoginDetails.SHOW_PROFILE).equals("1")) {
            cb_showprofile.setChecked(true);
        } else {
            cb_showprofile.setChecked(false);
        }
        if (loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD).equals("1")) {
            cb_showcontactid.setChecked(true);
        } else {
            cb_showcontactid.setChecked(false);
        }
        if (loginsessionmap.get(LoginDetails.SHOW_LASTKNOWLOC).equals("1")) {
            cb_lastknownloc.setChecked(true);
        } else {
            cb_lastknownloc.setChecked(false);
        }
        if (loginsessionmap.get(LoginDetails.SHOW_PASSWORD).equals("1")) {
            cb_showpass.setChecked(true);
            ed_pass.setTransformationMethod(null);
        } else {
            cb_showpass.setChecked(false);
            ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AssignValues.fileuploadtype = "profile";
        // The crop case is checked first. The RESULT_ERROR case does not look at requestCode, so
        // it catches a failed crop and any other result carrying that code.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            img_profile.setImageURI(resultUri);
            // The path comes from the shared FileuploadVarible.f, not from resultUri. That file
            // must already be set when the crop finishes.
            userfile = FileuploadVarible.f.getAbsolutePath();
            fileselected = true;
            FileuploadVarible.clue_imagesave = false;
            FileuploadVarible.profilesave=true;
            FileuploadVarible.register_image = false;
            AlertDialogues.SaveProfile(userfile, getActivity());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            System.out.println("crop image error " + cropError);
        } else if (requestCode == GALLERY_CODE && resultCode == Activity.RESULT_OK && null != data) {
            AlertDialogues.uri = data.getData();
            UCrop.of(data.getData(), Uri.parse(AlertDialogues.Getfile()))
                    .withAspectRatio(9, 9)
                    .withMaxResultSize(100, 100)
                    .start(getContext(), this);
        } else if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // The camera returns only the small bitmap in the "data" extra. getImageUri turns it
            // into a Uri that UCrop can read.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Uri tempUri = alertdialogue.getImageUri(getActivity(), imageBitmap);
            UCrop.of(tempUri, Uri.parse(AlertDialogues.Getfile()))
                    .withAspectRatio(9, 9)
                    .withMaxResultSize(100, 100)
                    .start(getContext(), this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("on stop");
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            if (requestType == Constants.ProfileUpdate) {
                // The save button is enabled again before the status is read, so a failed save or
                // a bad reply does not leave it disabled.
                txt_save.setEnabled(true);
            }
            String status = responseObj.getString("status");
            // Reloaded on each reply because earlier branches write to the session, and each
            // SaveProfile call below passes back the values it does not change.
            loginsessionmap = loginsession.getProfile();
            if (status.equals("success")) {
                if (requestType == Constants.ProfileUpdate) {
                    String phone_no = responseObj.getString("phonenumber");
                    String default_id = responseObj.getString("default_id");
                    String profile_image = responseObj.getString("profile_image");
                    String display_name = responseObj.getString("display_name");
                    String uniquetext = loginsession.getDefaultkey().get(LoginDetails.DEFAULT_KEY);
                    // Caching is skipped so the drawer picture is fetched again even when the
                    // server returns the same URL for a new image.
                    Picasso.with(getActivity())
                            .load(profile_image)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.profpic).into(FragmentDrawer.img_profile);
                    if (uniquetext.equals("default_id")) {
                    } if (uniquetext.equals("phonenumber")) {
                    }
                    // The password comes from the field, because the reply is not read for one.
                    // The join key, email, phone, id and image come from the reply. The two
                    // visibility flags are kept from the session.
                    loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), ed_pass.getText().toString(), default_id, phone_no, responseObj.getString("email"), profile_image, display_name, responseObj.getString("join_key"), loginsessionmap.get(LoginDetails.SHOW_PROFILE), loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                    ProfileDetails.phoneno = phone_no;
                    ProfileDetails.profileimg = responseObj.getString("profile_image");
                    ProfileDetails.emailid = responseObj.getString("email");
                    FragmentDrawer.txt_email.setText(ProfileDetails.emailid);
                    AssignValues.displayname = display_name;
                    Toast.makeText(activity.getApplicationContext(), "Your changes have been saved", Toast.LENGTH_SHORT).show();
                } else if (requestType == Constants.get_own_channel) {
                    // Builds the spinner lists and moves the default-id channel to index 1 and the
                    // phone channel to index 2. For example, server keys A, bob and 555, with
                    // default id bob and phone 555, give [ph, A, bob, 555]. The first swap gives
                    // [ph, bob, A, 555], and the second gives [ph, bob, 555, A]. The display names
                    // are swapped the same way at one less.
                    try {
                        JSONArray channelarray = responseObj.getJSONArray("channels");
                        MapDetails.responseObj = responseObj;

                        chnlarry.clear();
                        chnldisplayname.clear();
                        chneldetail.clear();
                        chnlarry.add(" ADD NEW Station ID ");
                        for (int i = 0; i < channelarray.length(); i++) {
                            JSONObject obj = channelarray.getJSONObject(i);
                            String name = obj.getString("join_key");
                            ChannelsDetails che = new ChannelsDetails();
                            che.setId(obj.getString("id"));
                            che.setUser_id(obj.getString("user_id"));
                            che.setName(obj.getString("name"));
                            che.setType(obj.getString("type"));
                            che.setDescription(obj.getString("group_description"));
                            che.setLocation_type(obj.getString("location_type"));
                            che.setJoin_key(obj.getString("join_key"));
                            che.setLat(obj.getString("lat"));
                            che.setLon(obj.getString("lon"));
                            che.setStation_id(obj.getString("satiation_id"));
                            che.setIs_overwrite(obj.getString("is_overwrite"));
                            che.setPassword_protect(obj.getString("password_protect"));
                            che.setAllow_deny(obj.getString("allow_deny"));
                            che.setMap_password(obj.getString("password"));
                            chneldetail.add(che);
                            // Overwritten on each pass, so after the loop these hold the last
                            // channel's values. The test below therefore compares each channel's
                            // join key with that channel's own station id.
                            station_id = obj.getString("satiation_id");
                            is_overwrite = obj.getString("is_overwrite");
                            // That channel is the current station. Its key and description fill
                            // the header, and its access flags go to AssignValues. The header
                            // turns green when the station is the user's phone number or username,
                            // and blue otherwise.
                            if (name.equals(station_id)) {
                                txt_stationid.setText(name);
                                txt_dname.setText(obj.getString("group_description"));
                                selected_pos = i + 1;
                                AssignValues.password_protect=obj.getString("password_protect");
                                AssignValues.allow_deny=obj.getString("allow_deny");
                                AssignValues.map_password=obj.getString("password");
                                if (station_id.equals(ed_phonenum.getText().toString()) || station_id.equals(ed_username.getText().toString())) {
                                    lin_currentdetails.setBackgroundResource(R.drawable.transparentgreen);
                                } else {
                                    lin_currentdetails.setBackgroundResource(R.drawable.transparentblue);
                                }

                            }
                            if (name.equals(loginsessionmap.get(LoginDetails.DEFAULT_ID))) {
                                System.out.println("i " + i);
                                usernamepos = i + 1;
                            }
                            chnlarry.add(name);
                            chnldisplayname.add(obj.getString("group_description"));
                        }
                        if (usernamepos != 1) {
                            // usernamepos is still 1 either when the default-id channel came first
                            // or when none matched. In both cases nothing moves.
                            Collections.swap(chnlarry, 1, usernamepos);
                            Collections.swap(chnldisplayname, 0, usernamepos - 1);
                        }
                        // If no entry equals the stored phone number, phonenopos keeps its earlier
                        // value, which is 2 on a new fragment, and the swap below then changes
                        // nothing.
                        for(int i=0;i<chnlarry.size();i++){
                            if(loginsessionmap.get(LoginDetails.PHONE_NO).equals(chnlarry.get(i))){
                                phonenopos=i;
                                break;
                            }
                        }
                        // Moves the phone-number channel to position 2, when there are at least
                        // two channels.
                        if (chnlarry.size() > 2) {
                            Collections.swap(chnlarry, 2, phonenopos);
                            Collections.swap(chnldisplayname, 1, phonenopos - 1);
                        }
                        ArrayAdapter<String> chnladapter = new ArrayAdapter<String>(context, R.layout.spinner_row, chnlarry);
                        spin_chnlid.setAdapter(chnladapter);
                        spin_chnlid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Toast.makeText(getActivity(), "pos " + position, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println("e " + e.getMessage());
                    }
                } else if (requestType == Constants.GetRandomno) {

                    // The server's random id becomes the channel id offered in the create-station
                    // dialog.
                    Createcustommap(responseObj.getString("random_id"));

                } else if (requestType == Constants.Createmap) {

                    // A newly created map is made current at once, using the join key the server
                    // assigned.
                    String join_key = responseObj.getString("join_key");
                    RequestManger.CurrentActive(activity, user_id, join_key, this);
                } else if (requestType == Constants.Currentmap) {
                    // Copies the current map's details into the shared MapFragment and
                    // AssignValues fields. The password lock icon takes precedence over the
                    // allow/deny icon. A public map opens the map screen now. A private map owned
                    // by this user is stored as the session join key and then sent as the station
                    // id. The update_stationid and update_displayanme replies carry the chain on
                    // to the map screen.
                    MapFragment.homesearch = true;
                    MapFragment.sRouteText = responseObj.getString("join_key");
                    AssignValues.current_channel = responseObj.getString("join_key");
                    String admin_id = responseObj.getString("admin_id");
                    String type = responseObj.getString("type");
                    AssignValues.password_protect=responseObj.getString("password_protect");
                    AssignValues.allow_deny=responseObj.getString("allow_deny");
                    AssignValues.dis_playname=responseObj.getString("description");
                    AssignValues.is_view=responseObj.getString("is_view");
                    AssignValues.group_id=responseObj.getString("group_id");
                    AssignValues.join_key=responseObj.getString("join_key");
                    AssignValues.map_type=responseObj.getString("type");
                    AssignValues.admin_id=admin_id;

                    HashMap<String, String> trackdetail = manager.getTrackerDetails();
                    // The tracker is updated only when the channel changes. Private maps store
                    // "0". Others store "2" plus the map's lat and lon.
                    if (!trackdetail.get(TrackerManager.TRACK_CHANNEL).equals(responseObj.getString("join_key"))) {
                        if (responseObj.getString("type").equals("private")) {
                            manager.UpdateTrackerDetail(admin_id, "0", responseObj.getString("join_key"));
                        } else {
                            manager.UpdateTrackerDetail(admin_id, "2", responseObj.getString("join_key"));
                            manager.SaveCluPos(responseObj.getString("lat"), responseObj.getString("lon"));
                        }
                    }
                    if(AssignValues.password_protect.equals("1")){
                        MainActivity.img_logkey.setImageResource(R.drawable.logkeyred);
                    } else if(AssignValues.allow_deny.equals("1")){
                        MainActivity.img_logkey.setImageResource(R.drawable.allow_deny);
                    } else{
                        MainActivity.img_logkey.setImageResource(R.drawable.logkey);
                    }
                    if(AssignValues.is_view.equals("1")){
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_visible);
                    }else{
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_invisible);
                    }
                    if (type.equals("public")) {
                        Mapfraggment();
                    } else {
                        if (admin_id.equals(user_id)) {

                            // A guest keeps its stored default key type. Otherwise the key is
                            // classed by what the join key equals: the phone number first, then
                            // the default id, and "customid" for anything else.
                            if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                                if (loginsessionmap.get(LoginDetails.PHONE_NO).equals(responseObj.getString("join_key"))) {
                                    loginsession.UpdateDefaultKey("phonenumber");
                                } else if (loginsessionmap.get(LoginDetails.DEFAULT_ID).equals(responseObj.getString("join_key"))) {
                                    loginsession.UpdateDefaultKey("default_id");
                                } else {
                                    loginsession.UpdateDefaultKey("customid");
                                }
                            }
                            loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD), loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO), loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG), loginsessionmap.get(LoginDetails.DISPLAY_NAME), responseObj.getString("join_key"), loginsessionmap.get(LoginDetails.SHOW_PROFILE), loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                            RequestManger.update_station_id(getActivity(), this, user_id, responseObj.getString("join_key"));
                        }
                    }
                } else if (requestType == Constants.update_displayanme) {
                    // Last step of the station-change chain. The drawer and the session take the
                    // new display name, then the map screen opens.
                    FragmentDrawer.txt_displayname.setText(AssignValues.dis_playname);
                    loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD), loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO), loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG), AssignValues.dis_playname, loginsessionmap.get(LoginDetails.UNIUE_ID), loginsessionmap.get(LoginDetails.SHOW_PROFILE), loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                    Mapfraggment();
                } else if (requestType == Constants.edit_saved_map) {
                    MapFragment.homesearch = true;
                    MapFragment.sRouteText = MapDetails.channelid;
                    // Private maps also send the edited display name, and that reply opens the
                    // map. Other maps open it now.
                    if (MapDetails.maptype.equals("private")) {
                        AssignValues.dis_playname = MapDetails.displayname;
                        RequestManger.update_displayname(getActivity(), this, user_id, MapDetails.displayname);
                    } else {
                        Mapfraggment();
                    }
                } else if(requestType==Constants.is_show_profile){
                    System.out.println("s " + checkvalue);
                    loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD), loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO), loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG), loginsessionmap.get(LoginDetails.DISPLAY_NAME), loginsessionmap.get(LoginDetails.UNIUE_ID), cb_showprofile.isChecked() ? "1" : "0", loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                }else if(requestType==Constants.is_show_contactcard){
                    loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD), loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO), loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG), loginsessionmap.get(LoginDetails.DISPLAY_NAME), loginsessionmap.get(LoginDetails.UNIUE_ID),loginsessionmap.get(LoginDetails.SHOW_PROFILE) , cb_showcontactid.isChecked() ? "1" : "0");
                }else if(requestType==Constants.is_show_location){
                    loginsession.Updatelastknownloc(cb_lastknownloc.isChecked() ? "1" : "0");
                }else if(requestType==Constants.Delete){
                    Toast.makeText(activity.getApplicationContext(), "Channel deleted successfully", Toast.LENGTH_SHORT).show();
                    // After a delete, the user's default-id channel is made current again.
                    RequestManger.CurrentActive(getActivity(), user_id,loginsessionmap.get(LoginDetails.DEFAULT_ID), this);
                }else if(requestType==Constants.update_stationid){
                    // Stores the join key from the last Currentmap reply as the session's unique
                    // id, then sends the display name from that same reply.
                    loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID),loginsessionmap.get(LoginDetails.PROFILE_PASSWORD),loginsessionmap.get(LoginDetails.DEFAULT_ID),loginsessionmap.get(LoginDetails.PHONE_NO),loginsessionmap.get(LoginDetails.EMAIL_ID),loginsessionmap.get(LoginDetails.PROFILE_IMG),loginsessionmap.get(LoginDetails.DISPLAY_NAME),AssignValues.current_channel,loginsessionmap.get(LoginDetails.SHOW_PROFILE),loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                    RequestManger.update_displayname(getActivity(), this, user_id, AssignValues.dis_playname);
                } else {
                    alert.showAlertDialog(getActivity(), "Error!", responseObj.getString("msg"), false);
                }
            } else {
                alert.showAlertDialog(getActivity(), "Error!", responseObj.getString("msg"), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exceccpttion " + e.getMessage());
        }
    }

    /**
     * Validates and sends the edit form. It can be called from the save button, from the focus
     * listeners or from other classes. The default id, email and phone must be non-empty, and the
     * confirm email must equal the email exactly, so "a@b" against "a@B" fails. The password may
     * be empty. On a validation failure the save button is enabled again and an error dialog is
     * shown. The reply arrives as ProfileUpdate in the fragment held in frag.
     */
    public static void Saveprofile() {
        String default_id = ed_username.getText().toString();
        String email = ed_email.getText().toString();
        String c_email = ed_confirmemail.getText().toString();
        String pass = ed_pass.getText().toString();
        String phone_number = ed_phonenum.getText().toString();
        if (!default_id.isEmpty() && !email.isEmpty() && !phone_number.isEmpty()) {
            if (c_email.equals(email)) {
                try {
                    System.out.println("profile image" + profileimage);
                    RequestManger.UpdateProfile(activity, user_id, email, default_id, phone_number, "", profileimage, pass, "previous", frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txt_save.setEnabled(true);
                alert.showAlertDialog(context, "Error!", "Email mismatch.", true);
            }
        } else {
            txt_save.setEnabled(true);
            alert.showAlertDialog(context, "Error!", "Please fill all required fields.", true);
        }
    }

    @Override
    public void onClick(View view) {
        // The display name, the station id and the edit button all open the same editor for the
        // current station. If no channels have arrived yet, nothing happens.
        switch (view.getId()) {
            case R.id.txt_displayname:
            case R.id.btn_edit:
            case R.id.txt_stationid:
                if (chneldetail.size() > 0) {
                    spin_chnlid.getSelectedItemPosition();
                    // selected_pos - 1 indexes the unswapped server-order list, so the station
                    // edited is the one found in the channel reply, whatever the spinner shows.
                    if (selected_pos != 0) {
                        ChannelsDetails chn = chneldetail.get(selected_pos - 1);
                        MapDetails.user_id = user_id;
                        MapDetails.channelid = chn.getName();
                        MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                        MapDetails.is_edit = true;
                        MapDetails.issaved = true;
                        MapDetails.password = "";
                        MapDetails.frag = this;
                        MapDetails.defaultid = loginsessionmap.get(LoginDetails.DEFAULT_ID);
                        MapDetails.phonno = loginsessionmap.get(LoginDetails.PHONE_NO);
                        AlertDialogText alert = new AlertDialogText(activity, this);
                        alert.CreateCustomid(context);
                    } else {
                        RequestManger.GetMapID(activity, this);
                    }

                }
                break;
            case R.id.lin_changeid:
                // The spinner row is shown first and its dropdown opened at once. A pick then goes
                // to the selection listener set in onCreateView.
                lin_channel.setVisibility(View.VISIBLE);
                spin_chnlid.performClick();
                break;
            case R.id.editprofileimge:
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect));
                // A new dialogue helper is built on each tap, bound to the current context and
                // activity.
                alertdialogue = new AlertDialogues(context, activity, this);
                alertdialogue.selectImageOption(false);
                break;
            case R.id.lin_contact:
                sendcontactinfo();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the static MapDetails with defaults for a new mobile map that is not in edit mode,
     * using the server's random id and the user's stored image, default id and phone. It then
     * opens the create-id dialog with this fragment.
     */
    public void Createcustommap(String randomid) {
        MapDetails.user_id = user_id;
        MapDetails.channelid = randomid;
        MapDetails.displayname = "";
        MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
        MapDetails.maptype = "Private";
        MapDetails.locationtype = "mobile";
        MapDetails.is_edit = false;
        MapDetails.issaved = true;
        MapDetails.password = "";
        MapDetails.defaultid = loginsessionmap.get(LoginDetails.DEFAULT_ID);
        MapDetails.phonno = loginsessionmap.get(LoginDetails.PHONE_NO);
        MapDetails.frag = this;
        AlertDialogText alert = new AlertDialogText(activity, this);
        alert.CreateCustomid(context);
    }

    /**
     * popBackStackImmediate with flag 0 pops back to the entry named Tags.map and leaves that
     * entry on top, and returns false when no such entry exists. Only then is a new MapFragment
     * put in, added under the same name so a later call finds it.
     */
    public void Mapfraggment() {
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        getFragmentManager().findFragmentByTag(Tags.map);
        if (fragmentManager.popBackStackImmediate(Tags.map, 0)) {
            System.out.println("fragment exists");
        } else {
            System.out.println("fragment not exists");
            MapFragment fragment = new MapFragment();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack(Tags.map);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Has a void return type, so Java treats it as an ordinary method, not a constructor. It
     * replaces the container with a fresh Profile on the back stack under the name "tag".
     */
    public void Profile() {
        Profile fragment = new Profile();
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack("tag");
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the contact dialog built from activity_contacthmgps. Tapping send closes the dialog.
     */
    public void sendcontactinfo() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptView = li.inflate(R.layout.activity_contacthmgps, null);
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(promptView);


        final AlertDialog alertdialog = alertDialogBuild.create();
        final EditText text = (EditText) promptView.findViewById(R.id.ed_contact);
        TextView txt_send = (TextView) promptView.findViewById(R.id.txt_send);
        TextView view = (TextView) promptView.findViewById(R.id.txt_cancel);

        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });

        alertdialog.show();
    }
}
