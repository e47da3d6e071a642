/*
 * Runs the home screen. It shows the user's current channel ID and display name, lets the user
 * pick which ID is the active channel (default ID, phone number or a random custom one), and sets
 * password or allow/deny protection. It also opens the map, saved maps, profile, login and
 * registration screens. onCreateView builds the initial state from the LoginDetails session and
 * the static AssignValues fields. Clicks and checkbox taps fill the static MapDetails fields and
 * send RequestManger requests with this fragment as listener. onResponseReceived branches on the
 * request type, updates AssignValues, MainActivity's static views and the session, and often sends
 * a follow-up request, for example CurrentActive after Createmap, or update_displayname after
 * update_stationid.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.QuickTipSession;
import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.common.Tags;
import androidhive.info.evmemex.common.WebserviceResponse;

import com.example.services.Getlocation;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for most of its views and as the ResponseListener for the
 * RequestManger calls made here that take one, so those server replies all come back through
 * onResponseReceived.
 */
public class HomeFragment extends AbsFragment implements View.OnClickListener, ResponseListener {
    private TextView loginButton;
    ConnectionDetector cd;
    Context context;
    Activity activity;
    /**
     * The public static view fields are reassigned each time onCreateView inflates the layout, so
     * code outside this class that uses them reaches the most recently built view.
     */
    public static ImageView img_share;
    private TextView create_acc;
    Fragment frag = null;
    static public ImageView btn_save,img_allowdeny;
    public static TextView logo_img;
    /**
     * shared receives the ID chosen for sharing just before the map fragment is opened; being
     * static, it can still be read once the map has replaced this fragment.
     */
    public static String sSignIn, shared;
    private EditText defaultText;
    public static ImageView img_edit,img_logkey,img_logredkey;
    private LinearLayout quick_tip;
    private LinearLayout share_layout;
    static public TextView welcome_text;
    private TextView decive_id;
    public static TextView txt_go;
    LinearLayout rel_back;
    public static TextView txt_uniquetxt;
    static public TextView edit_android_id;
    public static CheckBox defaultbox, phonebox,cbpassword;
    public static CheckBox cb_rancus;
    private LinearLayout lin_create, lin_login;
    private FrameLayout help;
    public static Boolean loginstatus = false;
    public static String My_PREF = "Shared";
    LoginDetails loginsession;
    private LinearLayout fav_lay, edit_click;
    public static TextView txt_fav;
    public static ImageView img_fav, img_go;
    QuickTipSession quicktipsession;
    RelativeLayout rel_quicktip;
    private EditText ed_pass;
    ScrollView scrollswipe;
    Boolean custom;
    /**
     * Set to true just before a checkbox starts a CurrentActive or GetMapID request; no line in
     * this class ever sets it back to false.
     */
    public static Boolean clicked = false;
    /**
     * Filled from the session's USER_ID in onCreateView, and sent as the user id in most requests
     * below.
     */
    String userid;
    Boolean defaubox;
    Boolean phone;
    EditText ed_search;
    /**
     * Profile map loaded in onCreateView; every guest check in this class compares its DEFAULT_ID
     * entry with "guest".
     */
    HashMap<String, String> loginsessionmap;
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Set when the custom-ID checkbox starts a GetMapID request; nothing in this class reads it.
     */
    Boolean is_custmid =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        cd = new ConnectionDetector(activity);
        // Records 2 as MainActivity's current position whenever this fragment is created.
        MainActivity.currentposition=2;
    }

    // inflater for the layout and view initialize
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.login_new, container, false);
        System.out.println("oncreate");
        welcome_text = (TextView) rootView.findViewById(R.id.welcome_text);
        create_acc = (TextView) rootView.findViewById(R.id.tvCreateAcc);
        loginButton = (TextView) rootView.findViewById(R.id.bLogin);
        logo_img = (TextView) rootView.findViewById(R.id.logo_text);
        decive_id = (TextView) rootView.findViewById(R.id.device_id_TV);
        txt_go = (TextView) rootView.findViewById(R.id.txt_search);
        txt_uniquetxt = (TextView) rootView.findViewById(R.id.txt_uniquetxt);
        ed_pass = (EditText) rootView.findViewById(R.id.ed_pass);
        img_allowdeny = (ImageView) rootView.findViewById(R.id.img_allowdeny);
        txt_fav = (TextView) rootView.findViewById(R.id.txt_fav);
        btn_save = (ImageView) rootView.findViewById(R.id.btn_androidid_save);
        img_edit = (ImageView) rootView.findViewById(R.id.img_edit);
        img_share = (ImageView) rootView.findViewById(R.id.share_img);
        edit_android_id = (EditText) rootView.findViewById(R.id.android_id_edit_ET);
        img_logkey = (ImageView) rootView.findViewById(R.id.img_logkey);
        img_logredkey = (ImageView) rootView.findViewById(R.id.img_logredkey);
        img_fav = (ImageView) rootView.findViewById(R.id.img_fav);
        img_go = (ImageView) rootView.findViewById(R.id.img_go);
        rel_quicktip = (RelativeLayout) rootView.findViewById(R.id.rel_quicktip);
        lin_create = (LinearLayout) rootView.findViewById(R.id.lin_create);
        lin_login = (LinearLayout) rootView.findViewById(R.id.lin_login);
        quick_tip = (LinearLayout) rootView.findViewById(R.id.quick_tip_layout);
        edit_click = (LinearLayout) rootView.findViewById(R.id.rdit_layout);
        share_layout = (LinearLayout) rootView.findViewById(R.id.midil_layout);
        scrollswipe = (ScrollView) rootView.findViewById(R.id.scrollswipe);
        fav_lay = (LinearLayout) rootView.findViewById(R.id.faveriout_layout);
        ed_search = (EditText) rootView.findViewById(R.id.ed_serch);
        help = (FrameLayout) rootView.findViewById(R.id.help);
        rel_back = (LinearLayout) rootView.findViewById(R.id.lin_swipe);
        defaultbox = (CheckBox) rootView.findViewById(R.id.cbDefault);
        phonebox = (CheckBox) rootView.findViewById(R.id.cbPhone);
        cbpassword = (CheckBox) rootView.findViewById(R.id.cbPassword);
        cb_rancus = (CheckBox) rootView.findViewById(R.id.customnumber);
        // Each of these views routes taps to onClick, which branches on the view id; the
        // checkboxes and the two edit fields also get their own listeners further down.
        help.setOnClickListener(this);
        edit_click.setOnClickListener(this);
        img_edit.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        create_acc.setOnClickListener(this);
        quick_tip.setOnClickListener(this);
        rel_quicktip.setOnClickListener(this);
        logo_img.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        img_share.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        edit_android_id.setOnClickListener(this);
        txt_go.setOnClickListener(this);
        txt_uniquetxt.setOnClickListener(this);
        fav_lay.setOnClickListener(this);
        img_fav.setOnClickListener(this);
        txt_fav.setOnClickListener(this);
        img_go.setOnClickListener(this);
        img_logkey.setOnClickListener(this);
        img_logredkey.setOnClickListener(this);
        // Reads both session stores once; the quick-tip flag and the guest marker decide which
        // panels appear below.
        quicktipsession = new QuickTipSession(getActivity());
        loginsession = new LoginDetails(getActivity());
        HashMap<String, String> quicktipsessionmap = quicktipsession.getQuicktipdetails();

        loginsessionmap = loginsession.getProfile();
        // Sets MapFragment's static zoom flag each time this view is built.
        MapFragment.zoomstatus = true;
        // Both checks only warn: the dialogs are requested and the view is still built. With both
        // internet and GPS off, two dialogs are requested one after another.
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(context, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
        if (!cd.isConnectionToGPS()) {
            alert.showAlertDialog(context, "GPS Connection Error",
                    "Please enable GPS", false);

        }
        // Only the stored value "1", which the rel_quicktip tap saves, hides the tips panel; any
        // other value shows it.
        if (quicktipsessionmap.get(QuickTipSession.QUICK_TIP_CLICKED).equals("1")) {
            quick_tip.setVisibility(View.GONE);
        } else {
            quick_tip.setVisibility(View.VISIBLE);
        }

        // Guests see the login and create-account links; signed-in users have both hidden.
        if (loginsessionmap.get(loginsession.DEFAULT_ID).equals("guest")) {
            lin_login.setVisibility(View.VISIBLE);
            lin_create.setVisibility(View.VISIBLE);
        } else {
            lin_create.setVisibility(View.GONE);
            lin_login.setVisibility(View.GONE);
        }
        welcome_text.setText(loginsessionmap.get(LoginDetails.DISPLAY_NAME));
        // password_protect takes precedence over allow_deny. With both "1", the red key shows, the
        // stored password fills ed_pass, the allow/deny icon is hidden and cbpassword is
        // unchecked. Only when password_protect is not "1" does allow_deny "1" show the grey key
        // and icon and check the box.
        if(AssignValues.password_protect.equals("1")) {
            img_logredkey.setVisibility(View.VISIBLE);
            img_logkey.setVisibility(View.GONE);
            ed_pass.setText(AssignValues.map_password);
            img_allowdeny.setVisibility(View.GONE);
            cbpassword.setChecked(false);
        }else if(AssignValues.allow_deny.equals("1")) {
            img_logredkey.setVisibility(View.GONE);
            img_logkey.setVisibility(View.VISIBLE);
            img_allowdeny.setVisibility(View.VISIBLE);
            ed_pass.setText("");
            cbpassword.setChecked(true);
        } else {
            img_allowdeny.setVisibility(View.GONE);
            img_logredkey.setVisibility(View.GONE);
            img_logkey.setVisibility(View.VISIBLE);
            ed_pass.setText("");
            cbpassword.setChecked(false);
        }
        userid = loginsessionmap.get(LoginDetails.USER_ID);

        // The Done key on the guest ID field hides the keyboard and sends the edited text as the
        // new guest channel; the reply is handled in onResponseReceived.
        edit_android_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    RequestManger.UpdateGuestChannel(activity, HomeFragment.this, userid, edit_android_id.getText().toString());
                }
                // Returning true for every action, not only Done, means the default editor
                // handling never runs for this field.
                return true;
            }
        });

        // For a signed-in user, checking the box asks the server to make the default ID the active
        // channel. Unchecking sends nothing and leaves the box clear. For a guest the box is
        // always cleared again.
        defaultbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                    if (defaultbox.isChecked()) {
                        HomeFragment.clicked = true;
                        RequestManger.CurrentActive(activity, userid, loginsessionmap.get(LoginDetails.DEFAULT_ID), HomeFragment.this);

                    }
                } else {
                    defaultbox.setChecked(false);
                }
            }
        });

        // Works like defaultbox but activates the phone number. An uncheck is reverted, so a
        // signed-in user can only leave phone mode when another choice's response (UpdateView or
        // Createmap) clears this box.
        phonebox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                    if (phonebox.isChecked()) {
                        HomeFragment.clicked = true;
                        RequestManger.CurrentActive(activity, userid, loginsessionmap.get(LoginDetails.PHONE_NO), HomeFragment.this);

                    }else
                        phonebox.setChecked(true);
                } else {
                    phonebox.setChecked(false);
                }
            }
        });


        // For a signed-in user, checking the box clears it at once and requests a random map ID.
        // The box is checked again only when a later Createmap success or UpdateView selects the
        // custom ID. For a guest it stays checked and a failure dialog explains why. Unchecking
        // does nothing.
        cb_rancus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (cb_rancus.isChecked()) {
                    if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")){
                        HomeFragment.clicked = true;
                        cb_rancus.setChecked(false);
                        is_custmid =true;
                        RequestManger.GetMapID(activity, HomeFragment.this);
                    }else {
                        cb_rancus.setChecked(true);
                        alert.showAlertDialog(getActivity(), "Failed!",
                                "Guest user can't create new channels", false);

                    }
                }


            }
        });

        cbpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    cbpassword.setChecked(false);
            }
        });

        // Hands touches on the swipe area to the gesture detector. Returning its result, true from
        // onDown, keeps the later events of the gesture coming so a fling can be recognised.
        rel_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

        // Applies the stored unique ID and display name: sets the three channel checkboxes and
        // writes both values back to the session.
        UpdateView(loginsessionmap.get(LoginDetails.UNIUE_ID), loginsessionmap.get(LoginDetails.DISPLAY_NAME));
        // Shows the password as plain text while the field has focus and masks it again when focus
        // leaves.
        ed_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ed_pass.setTransformationMethod(null);
                else
                    ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        });

        // On Done, offers to save the password and stages this fragment, the current group id, the
        // channel text and the display name in the static MapDetails fields.
        ed_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AlertDialogManager alert = new AlertDialogManager();
                    alert.save_pass(getActivity(), "", "Do you want to save password", true);
                    MapDetails.frag = HomeFragment.this;
                    MapDetails.mapid =  AssignValues.group_id;
                    MapDetails.channelid =  txt_uniquetxt.getText().toString();
                    MapDetails.displayname =  welcome_text.getText().toString();

                }
                // Returning false lets the editor's default Done handling still run after the
                // dialog is requested.
                return false;
            }
        });
        // Sends clicks on the password checkbox to onClick's cbPassword case, which pushes the
        // allow/deny setting.
        cbpassword.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Locks the activity to portrait whenever this fragment becomes visible. activity stays null
     * until onCreate runs, hence the null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap on a view routed here first plays the click animation, then the switch acts on
        // it.
        v.startAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.click_effect));
        switch (v.getId()) {

            // All three favourites views open the saved maps list.
            case R.id.img_fav:
            case R.id.faveriout_layout:
            case R.id.txt_fav:
                SavedMapfragment();
                break;
            // Profile editing is offered only to signed-in users; for guests a tap does nothing.
            case R.id.img_edit:
                if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                    ProfileFragment();

                }
                break;
            // Marks the coming map display as a home search, pushes a location update and opens
            // the map.
            case R.id.logo_text:
                MapFragment.homesearch = true;
                new Getlocation().Update_server();
                Mapfraggment();
                break;
            // An empty search box falls back to the current channel ID. For example, with the box
            // empty and the channel text "a1", the map opens searching "a1". Unlike img_go, this
            // path also sets MapFragment.allowed to "no".
            case R.id.txt_search: {
                String sRouteText = ed_search.getText().toString();

                // channel is empty
                if (sRouteText.isEmpty()) {
                    sRouteText = txt_uniquetxt.getText().toString();
                }
                // show map frag
                MapFragment.homesearch = true;
                MapFragment.allowed ="no";
                MapFragment.sRouteText = sRouteText;
                Mapfraggment();
                break;
            }
            // Same fallback as txt_search, but MapFragment.allowed is left as it was.
            case R.id.img_go: {
                String sRouteText = ed_search.getText().toString();

                // channel is empty
                if (sRouteText.isEmpty()) {
                    sRouteText = txt_uniquetxt.getText().toString();
                }
                // show map frag
                MapFragment.homesearch = true;
                MapFragment.sRouteText = sRouteText;
                Mapfraggment();

                break;
            }
            case R.id.rdit_layout:
                // for guest user, user can rename unique id
                if (loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                    // Swaps the read-only ID for an editable field filled with the stored unique
                    // ID and given a coloured background. The GuestUpdate and Update_Guestchannel
                    // responses reset it to transparent and swap the views back.
                    txt_uniquetxt.setVisibility(View.GONE);
                    edit_android_id.setVisibility(View.VISIBLE);
                    edit_android_id.setText(loginsessionmap.get(LoginDetails.UNIUE_ID));
                    edit_android_id.setBackgroundColor(Color.parseColor("#FF0000"));
                } else {
                    ProfileFragment();

                }
                break;
            // The three share views turn the timer on if MainActivity's on_btn is hidden. They
            // open the map for sharing only while the guest ID field is not being edited.
            case R.id.midil_layout:
            case R.id.share_img:
            case R.id.txt_uniquetxt:   // SHARING FUNCTIONALITY
                // if on_btn is not visible, switch the timer status on
                if (MainActivity.on_btn.getVisibility() != View.VISIBLE) {
                    MainActivity.SetTimerStatus("1");
                }
                MapFragment.share=true;
                // click on text is to be share
                if (edit_android_id.getVisibility() != View.VISIBLE) {
                    // get the number from the share id text view
                    if (!MainActivity.txt_shareid.getText().toString().isEmpty())
                        shared = MainActivity.txt_shareid.getText().toString();
                        // else get it from the edit view
                    else {
                        shared = edit_android_id.getText().toString();
                    }
                    // open map fragment
                    Mapfraggment();
                }
                break;
            // Stages a private, mobile, editable map for the user's own channel and asks the
            // server for the user's own channel. The reply is stored in MapDetails.responseObj and
            // opens the custom-ID dialog.
            case R.id.btn_androidid_save:
                MapDetails.user_id =AssignValues.userid;
                MapDetails.channelid = AssignValues.uniqueid;
                MapDetails.displayname = "";
                MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                MapDetails.maptype = "Private";
                MapDetails.locationtype = "mobile";
                MapDetails.is_edit = true;
                MapDetails.issaved = true;
                MapDetails.password = "";
                MapDetails.frag = this;
                MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                MapDetails.defaultid = loginsessionmap.get(LoginDetails.DEFAULT_ID);
                MapDetails.phonno = loginsessionmap.get(LoginDetails.PHONE_NO);
                RequestManger.get_own_channel(getActivity(),MapDetails.frag,MapDetails.user_id);
                break;
            // isChecked already holds the new state when onClick runs, so checked maps to
            // allow_deny "1" and unchecked to "0". Password protection is cleared at the same
            // time, keeping the two modes exclusive.
            case R.id.cbPassword:
                if (cbpassword.isChecked()){
                    MapDetails.allow_deny = "1";
                }else {
                    MapDetails.allow_deny ="0";
                }
                MapDetails.user_id =userid;
                MapDetails.channelid =AssignValues.current_channel;
                MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                MapDetails.is_edit = true;
                MapDetails.issaved = true;
                MapDetails.password = "";
                MapDetails.password_protect ="0";
                MapDetails.map_password =  "";
                Createcustommap();
                break;
            // The grey key is shown while there is no password, so tapping it turns password
            // protection on with the stored map_password and clears allow_deny.
            case R.id.img_logkey:
                MapDetails.user_id =userid;
                MapDetails.channelid =AssignValues.current_channel;
                MapDetails.displayname = AssignValues.displayname;
                MapDetails.is_edit = true;
                MapDetails.issaved = true;
                MapDetails.password = "";
                MapDetails.password_protect ="1";
                MapDetails.map_password =  AssignValues.map_password;
                MapDetails.allow_deny = "0";
                Createcustommap();
                break;
            // The red key is shown while a password is set, so tapping it turns password
            // protection off and clears allow_deny as well.
            case R.id.img_logredkey:
                MapDetails.user_id =userid;
                MapDetails.channelid =AssignValues.current_channel;
                MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                MapDetails.is_edit = true;
                MapDetails.issaved = true;
                MapDetails.password = "";
                MapDetails.password_protect ="0";
                MapDetails.map_password =  "";
                MapDetails.allow_deny = "0";
                Createcustommap();
                break;
            case R.id.help:
                quick_tip.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCreateAcc: // create account redirection link
                // Finishes the host activity and then starts the registration screen in its place.
                Intent in_create = new Intent(mActivity, RegisterAccFrag.class);
                mActivity.finish();
                startActivity(in_create);
                break;

            case R.id.bLogin:  // login redirection link
                // Finishes the host activity and then starts the login screen.
                Intent in_login = new Intent(mActivity, LoginActivity.class);
                activity.finish();
                startActivity(in_login);
                break;

            // Saving "1" makes the next onCreateView hide the tips panel; MainActivity is then
            // restarted from scratch.
            case R.id.rel_quicktip:
                quick_tip.setVisibility(View.GONE);
                quicktipsession.SaveQuicktip("1");
                Intent in_main = new Intent(activity, MainActivity.class);
                activity.finish();
                startActivity(in_main);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            String status = responseObj.getString("status");
            if (status.equals("success")) {
                // A successful channel check hands the whole response to ShareMap.
                if (requestType == Constants.CheckMap) {
                    RequestManger.ShareMap(activity, responseObj);
                } else if (requestType == Constants.Currentmap) {


                        // The active-channel reply is copied into the static AssignValues fields,
                        // which onCreateView and the key and password handlers read.
                        MainActivity.txt_shareid.setText(responseObj.getString("join_key"));

                        String admin_id = responseObj.getString("admin_id");
                        String type = responseObj.getString("type");
                    AssignValues.password_protect = responseObj.getString("password_protect");
                    AssignValues.allow_deny = responseObj.getString("allow_deny");
                    AssignValues.map_password = responseObj.getString("password");
                    AssignValues.current_channel = responseObj.getString("join_key");
                    AssignValues.dis_playname = responseObj.getString("description");
                    AssignValues.is_view =responseObj.getString("is_view");
                    AssignValues.group_id = responseObj.getString("group_id");
                    AssignValues.join_key = responseObj.getString("join_key");
                    AssignValues.admin_id = admin_id;
                    // This first pass looks at password_protect alone, and the block after the
                    // existing comment below sets cbpassword again. For example, with both flags
                    // "0" this line checks the box and that later block clears it.
                    if(AssignValues.password_protect.equals("1")) {
                        img_logredkey.setVisibility(View.VISIBLE);
                        img_logkey.setVisibility(View.GONE);
                        ed_pass.setText(AssignValues.map_password);
                        cbpassword.setChecked(false);
                    }else {
                        img_logkey.setVisibility(View.VISIBLE);
                        img_logredkey.setVisibility(View.GONE);
                        ed_pass.setText("");
                        cbpassword.setChecked(true);
                    }

                    // Picks MainActivity's key icon with the same precedence as onCreateView: a
                    // password, then allow/deny, then neither.
                    if(AssignValues.password_protect.equals("1")) {
                        MainActivity.img_logkey.setImageResource(R.drawable.logkeyred);
                    }else if(AssignValues.allow_deny.equals("1")) {
                        img_allowdeny.setVisibility(View.GONE);
                        MainActivity.img_logkey.setImageResource(R.drawable.allow_deny);
                        img_allowdeny.setVisibility(View.VISIBLE);
                    } else {
                        img_allowdeny.setVisibility(View.GONE);
                        MainActivity.img_logkey.setImageResource(R.drawable.logkey);
                    }

                    // Only is_view "1" shows the visible icon; any other value shows the invisible
                    // one.
                    if(AssignValues.is_view.equals("1")) {
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_visible);
                    } else {
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_invisible);
                    }
                    // Runs last: allow_deny "1" shows the grey key and checks cbpassword only when
                    // password_protect is not "1", as password comes first.
                    if(AssignValues.allow_deny.equals("1") && !AssignValues.password_protect.equals("1")) {
                        img_logkey.setVisibility(View.VISIBLE);
                        img_logredkey.setVisibility(View.GONE);
                        cbpassword.setChecked(true);
                    }else {
                        cbpassword.setChecked(false);
                    }

                        // Applies only to a non-public channel whose admin is this user. The
                        // channel's join key is classified as phone, default or custom ID for
                        // signed-in users, saved as the session's unique ID, shown in the view and
                        // pushed to the server as the station id.
                        if (!type.equals("public") && admin_id.equals(userid)) {
                            if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                                if (loginsessionmap.get(LoginDetails.PHONE_NO).equals(responseObj.getString("join_key"))) {
                                    loginsession.UpdateDefaultKey("phonenumber");
                                } else if (loginsessionmap.get(LoginDetails.DEFAULT_ID).equals(responseObj.getString("join_key"))) {
                                    loginsession.UpdateDefaultKey("default_id");
                                } else {
                                    loginsession.UpdateDefaultKey("customid");
                                }
                            }
                            // save custom id
                            loginsession.SaveProfile(loginsessionmap.get(loginsession.USER_ID),
                                    loginsessionmap.get(loginsession.PROFILE_PASSWORD), loginsessionmap.get(loginsession.DEFAULT_ID), loginsessionmap.get(loginsession.PHONE_NO),
                                    loginsessionmap.get(loginsession.EMAIL_ID), loginsessionmap.get(loginsession.PROFILE_IMG), loginsessionmap.get(loginsession.DISPLAY_NAME),
                                    responseObj.getString("join_key"), loginsessionmap.get(loginsession.SHOW_PROFILE), loginsessionmap.get(loginsession.SHOW_CONTACTCARD));


                            UpdateView(responseObj.getString("join_key"), responseObj.getString("description"));
                            // The success reply to this request, update_stationid, triggers
                            // update_displayname.
                            RequestManger.update_station_id(getActivity(), this, userid, responseObj.getString("join_key"));
                        }
                    // The next map display searches the newly active join key.
                    MapFragment.homesearch = true;
                    MapFragment.sRouteText = responseObj.getString("join_key");
                } else if (requestType == Constants.GuestUpdate) {
                    // when phone number is turn on
                    String phneno = responseObj.getString("phonenumber");
                    // Stores the returned phone number as the session's unique ID and returns the
                    // ID field to its read-only state.
                    MainActivity.txt_shareid.setText(phneno);
                    loginsession.SaveProfile(loginsessionmap.get(loginsession.USER_ID),
                            loginsessionmap.get(loginsession.PROFILE_PASSWORD), loginsessionmap.get(loginsession.DEFAULT_ID), loginsessionmap.get(loginsession.PHONE_NO),
                            loginsessionmap.get(loginsession.EMAIL_ID), loginsessionmap.get(loginsession.PROFILE_IMG), loginsessionmap.get(loginsession.DISPLAY_NAME),
                            phneno, loginsessionmap.get(loginsession.SHOW_PROFILE), loginsessionmap.get(loginsession.SHOW_CONTACTCARD));

                    edit_android_id.setBackgroundColor(Color.TRANSPARENT);
                    edit_android_id.setText(phneno);
                    txt_uniquetxt.setText(phneno);
                    edit_android_id.setVisibility(View.GONE);
                    txt_uniquetxt.setVisibility(View.VISIBLE);

                } else if (requestType == Constants.Update_Guestchannel) {
                    // The edited guest ID becomes the map search text, the session's unique ID and
                    // AssignValues.join_key. The read-only view then returns, and a thank-you
                    // dialog confirms the change.
                    MapFragment.sRouteText = edit_android_id.getText().toString();
                    loginsession.SaveProfile(loginsessionmap.get(loginsession.USER_ID),
                            loginsessionmap.get(loginsession.PROFILE_PASSWORD), loginsessionmap.get(loginsession.DEFAULT_ID), loginsessionmap.get(loginsession.PHONE_NO),
                            loginsessionmap.get(loginsession.EMAIL_ID), loginsessionmap.get(loginsession.PROFILE_IMG), loginsessionmap.get(loginsession.DISPLAY_NAME),
                            edit_android_id.getText().toString(), loginsessionmap.get(loginsession.SHOW_PROFILE), loginsessionmap.get(loginsession.SHOW_CONTACTCARD));

                    edit_android_id.setBackgroundColor(Color.TRANSPARENT);
                    AssignValues.join_key = edit_android_id.getText().toString();
                    txt_uniquetxt.setText(edit_android_id.getText().toString());
                    edit_android_id.setVisibility(View.GONE);
                    txt_uniquetxt.setVisibility(View.VISIBLE);
                    alert.showAlertDialog(activity, "Thank you.",
                            "Guest ID has been updated successfully", false);


                } else if (requestType == Constants.Trackerstatus) {
                    // Only type "private" marks the map as private. Any other type is treated as
                    // public: its is_view of "0" hides it, any other value shows it, and the raw
                    // response is cached. A location update is pushed in every case.
                    String type = responseObj.getString("type");
                    if (type.equals("private")) {
                        MapFragment.ispublic = false;
                    } else {
                        MapFragment.ispublic = true;
                        String view = responseObj.getString("is_view");
                        if (view.equals("0"))
                            MapFragment.isvisible = false;
                        else
                            MapFragment.isvisible = true;
                        WebserviceResponse.respopnse = responseObj.toString();

                    }



                    new Getlocation().Update_server();
                } else if (requestType == Constants.GetRandomno){
                    // Stages a new private mobile map under the random ID from the server, with
                    // is_edit false as a new channel, then requests the user's own channel through
                    // Createcustommap.
                    MapDetails.user_id = userid;
                    MapDetails.channelid = responseObj.getString("random_id");
                    MapDetails.displayname = "";
                    MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
                    MapDetails.maptype = "Private";
                    MapDetails.locationtype = "mobile";
                    MapDetails.is_edit = false;
                    MapDetails.issaved = true;
                    MapDetails.password = "";
                    Createcustommap();

                } else if (requestType == Constants.Createmap) {
                    // A created map becomes the active channel. The share view shows its key, only
                    // the custom box is checked, CurrentActive is sent for it and the timer is
                    // turned on.
                    String join_key = responseObj.getString("join_key");
                    MainActivity.txt_shareid.setText(join_key);
                    defaultbox.setChecked(false);
                    phonebox.setChecked(false);
                    cb_rancus.setChecked(true);
                    RequestManger.CurrentActive(activity, userid, join_key, this);
                    MainActivity.SetTimerStatus("1");
                }else if (requestType == Constants.Get_Currentmap) {
                    // The current map arrives nested under "group"; its join key and description
                    // refresh the view and the session.
                    JSONObject group = responseObj.getJSONObject("group");
                    String station_id = group.getString("join_key");
                    UpdateView(station_id, group.getString("description"));
                } else if (requestType == Constants.update_stationid) {

                    // Sends the display name taken from the last active-channel reply, in
                    // AssignValues.dis_playname.
                    RequestManger.update_displayname(getActivity(),HomeFragment.this,userid,AssignValues.dis_playname);

                }else if (requestType == Constants.get_own_channel) {
                    // Keeps the reply in MapDetails for the custom-ID dialog, which is given this
                    // fragment.
                    MapDetails.responseObj = responseObj;
                    AlertDialogText alert = new AlertDialogText(activity ,HomeFragment.this );
                    alert.CreateCustomid(context);

                }else if (requestType == Constants.edit_saved_map) {

                    // After a saved map is edited, it is made the active channel again.
                    RequestManger.CurrentActive(activity, userid, MapDetails.channelid, this);

                }
            } else {
                // A failed random-ID request still calls Createcustommap, with the MapDetails
                // fields as they were last staged; every other failure shows the server's "msg".
                if (requestType == Constants.GetRandomno) {
                    Createcustommap();
                }else if (requestType == Constants.Createmap) {
                    alert.showAlertDialog(activity, "Failed!",
                            responseObj.getString("msg"), false);
                }else {
                    alert.showAlertDialog(activity, "Failed!",
                            responseObj.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void Mapfraggment() {
        // Hides the keyboard, then goes back to an existing map entry if one is on the back stack.
        // Flag 0 pops down to that entry and keeps it, so repeated calls reuse it instead of
        // stacking new map fragments.
        MethodsManager.hideKeyboard(getActivity());
        FragmentManager fragmentManager = getFragmentManager();
        // popBackStackImmediate returns false when no entry tagged Tags.map exists; only then is a
        // new MapFragment added under that tag.
        if (!fragmentManager.popBackStackImmediate(Tags.map, 0)) {
            MapFragment fragment = new MapFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment)
                    .addToBackStack(Tags.map);
            fragmentTransaction.commit();
        }
    }

    public void SavedMapfragment() {
        // Unlike Mapfraggment, this always adds a new back-stack entry, so each call stacks
        // another saved-maps screen.
        MyMapsFragment fragment = new MyMapsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack("tag");
        fragmentTransaction.commit();
    }

    public void ProfileFragment() {
        // Replaces the container with a new Profile screen under the Tags.profile back-stack tag.
        Profile fragment = new Profile();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack(Tags.profile);
        fragmentTransaction.commit();
    }



    public void Createcustommap() {
        // Fills the identity fields from the session and asks for the user's own channel. Callers
        // set MapDetails.user_id and the map fields first, since the request uses
        // MapDetails.user_id. The reply opens the custom-ID dialog in onResponseReceived.
        MapDetails.frag = this;
        MapDetails.group_profilimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
        MapDetails.defaultid = loginsessionmap.get(LoginDetails.DEFAULT_ID);
        MapDetails.phonno = loginsessionmap.get(LoginDetails.PHONE_NO);

        RequestManger.get_own_channel(getActivity(),MapDetails.frag,MapDetails.user_id);

    }

    public void UpdateView(String station_id, String displayname) {

        try {
            if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {

                if (loginsessionmap.get(LoginDetails.PHONE_NO).equals(station_id)) {
                    loginsession.UpdateDefaultKey("phonenumber");
                    defaultbox.setChecked(false);
                    phonebox.setChecked(true);
                    cb_rancus.setChecked(false);
                } else if (loginsessionmap.get(LoginDetails.DEFAULT_ID).equals(station_id)) {
                    loginsession.UpdateDefaultKey("default_id");
                    defaultbox.setChecked(true);
                    phonebox.setChecked(false);
                    cb_rancus.setChecked(false);
                } else {
                    loginsession.UpdateDefaultKey("customid");
                    defaultbox.setChecked(false);
                    phonebox.setChecked(false);
                    cb_rancus.setChecked(true);
                }
            } else {
                defaultbox.setChecked(false);
                phonebox.setChecked(false);
                cb_rancus.setChecked(true);
            }


        } catch (Exception e) {
            // An exception here is only logged, so the text and session updates below still run.
            System.out.println("exce " + e.getMessage());
        }



        // These run whatever the checkbox step did, so the screen always shows the given station
        // id and name.
        txt_uniquetxt.setText(station_id);
        welcome_text.setText(displayname);

        // Saves station_id and displayname into the session; every other profile field is written
        // back from the map loaded in onCreateView.
        loginsession.SaveProfile(loginsessionmap.get(loginsession.USER_ID),
                loginsessionmap.get(loginsession.PROFILE_PASSWORD), loginsessionmap.get(loginsession.DEFAULT_ID), loginsessionmap.get(loginsession.PHONE_NO),
                loginsessionmap.get(loginsession.EMAIL_ID), loginsessionmap.get(loginsession.PROFILE_IMG), displayname,
                station_id, loginsessionmap.get(loginsession.SHOW_PROFILE), loginsessionmap.get(loginsession.SHOW_CONTACTCARD));


    }

    // a fling on the swipe area opens the map
    final GestureDetector gesture = new GestureDetector(activity,
            new GestureDetector.SimpleOnGestureListener() {

                // Returning true from onDown is needed: without it the detector gets no later
                // events from the gesture and onFling never fires.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }


                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    // Any fling, in any direction or at any speed, opens the map.
                    Mapfraggment();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

            });



}
