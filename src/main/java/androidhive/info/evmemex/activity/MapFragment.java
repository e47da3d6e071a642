/*
 * Shows a channel's members, static clues, route lines and position history on a Google map, and
 * sends the requests that join, leave, search and edit channels. User actions in onClick, the
 * popup menu and the Mapoption dialogs call RequestManger with this fragment as the listener. Each
 * reply comes back to onResponseReceived, which dispatches on the request type, copies fields into
 * shared holders such as AssignValues, MapDetails and FileuploadVarible, and often calls
 * searchmap. searchmap clears the map and redraws it from WebserviceResponse.respopnse, saving
 * each marker's JSON in markers under the marker id so that onMarkerClick can open showinfowindow
 * later. Much of the state is static so the static drawing methods can reach it. map is set in
 * onMapReady, context, fragments and helper in onCreateView, and mMarkerPoints in onViewCreated,
 * and the drawing methods need all of them in place.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.Database.SQLiteHelper;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.SessionManger.UserTag;
import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.ClearAllDetails;
import androidhive.info.evmemex.common.FileUpload;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.PasswordProtectedDetails;
import androidhive.info.evmemex.common.WebserviceResponse;
import androidhive.info.evmemex.model.Cluesshowinfo;

import com.Image.ImageLoader;
import com.Image.ImagePreview;
import com.example.services.Getlocation;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.evmemex.GOOGLE.CoordinateConversion;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.BussinesscardActivities;
import com.evmemex.common.ConstantVar;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.parser.DirectionsJSONParser;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance acts as the click listener, the response listener, the map-ready callback and every
 * map listener it registers, so all of these callbacks read and write the same fields. Many fields
 * are public and static, so other screens and the static methods below share them. Each new view
 * replaces the static view handles with those of the newest layout.
 */
public class MapFragment extends AbsFragment implements View.OnClickListener, ResponseListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener {
    /**
     * The inflated layout; every view handle below is looked up in it during onCreateView.
     */
    View rootView;
    /**
     * Static so that static methods such as Buttton_views and searchmap can change these views
     * without a fragment instance; each onCreateView rebinds them to the latest layout.
     */
    public static Button btnJoin, newButton, btn_exit, btn_hide, btn_view,
            bParticipant, plsButton, streetMap, terrainMap, hybridMap,
            satMap, map_screencap,bIdIcon,bShareIcon;
    public static TextView txt_distance, txt_participantcnt, txt_refresh,txt_count,txt_noticnt;
    private SeekBar bar;
    /**
     * Null until onMapReady stores the map, so drawing, the seek bar and the map-type buttons only
     * work after that callback has run.
     */
    public static GoogleMap map = null;
    public static Boolean zoom;
    /**
     * homesearch and share are one-shot requests that onActivityCreated consumes, and remeberthis
     * is consumed by the next location fix; each is set back to false when used. isvisible follows
     * the viewstatus reply and ispublic is set when a JoinMap reply succeeds.
     */
    public static Boolean ispublic = false, isvisible = false, share = false, remeberthis = false, homesearch = false;
    double lati, longi;
    /**
     * These hold values of the member handled last. searchmap and showinfowindow overwrite
     * username, usertype, userflag, last_seen, join_key and station_id for each member. drawMarker
     * reads username as its label and Update_history reads last_seen, so the order of assignments
     * in the loop matters. allowed is sent as the access argument of some search requests.
     */
    public static String username, usertype, userflag,
            user_id,last_seen,allowed="no",join_key,station_id;
    public static Boolean zoomstatus = true, finduser = false;
    String shareid;
    private TransparentProgressDialog pd;
    private boolean mapsSupported = true, fileselected;
    /**
     * The last reply text handed to searchmap. The Picasso callback, Plandirection and onMapReady
     * pass it back in to redraw the same channel.
     */
    public static String response = null;
    public static SQLiteHelper helper;
    private int status;
    /**
     * Maps a marker id to the JSON text saved for that marker. searchmap clears it before
     * redrawing, and drawMarker, drawstaticmap, Plandirection and ShowHistoricalPosition add to
     * it. onMarkerClick looks the clicked id up here, so a marker whose id is missing gets no
     * popup.
     */
    private static Hashtable<String, String> markers = new Hashtable<String, String>();
    /**
     * Rows returned by helper.GetID for a name and join key. Element [0] is the row id as text and
     * element [1] the stored history JSON; only the first row is used.
     */
    public static ArrayList<String[]> tempres = new ArrayList<String[]>();

    /**
     * Each marker drawn by drawMarker and currentMarker appends its position here; the list exists
     * only after onViewCreated found Play services available.
     */
    public static ArrayList<LatLng> mMarkerPoints;
    /**
     * Rebuilt on each searchmap call with the position of every member that passes the view and
     * status checks, including members whose flag is "0" and who get no marker.
     */
    public static ArrayList<LatLng> latlnglist;
    /**
     * Stored as text and parsed only when a plan route is drawn. They are set from the admin's row
     * in searchmap or from the admin's popup in showinfowindow.
     */
    public static String adminlat, adminlon;
    /**
     * Clue markers added by drawstaticmap, kept in the order they were drawn.
     */
    public static ArrayList<Marker> markerarraylist = new ArrayList<>();
    static List<Marker> markerList;
    /**
     * The one route polyline on the map; ParserTask removes the old line before drawing a new one.
     */
    static Polyline line = null;
    /**
     * The last history dot added by Plandirection or ShowHistoricalPosition.
     */
    static Marker marker_direction = null;
    static String TAG="Sva file",filename="";
    public static ImageView img_mapg;
    public static Boolean is_zoommax = false;
    /**
     * The hosting activity, stored in onCreateView. ParserTask casts it to Activity, and
     * showinfowindow builds its dialog and starts intents with it.
     */
    static Context context;
    AlertDialogText adtmap;
    AlertDialogues alertdialogue;
    public static LinearLayout optionsLayout;
    static LinearLayout lin_par;
    static EditText ed_search;
    public static LatLng point1;
    static GroundOverlayOptions mGroundOverlayOptions;
    public static String sRouteText;
    MapScaleView scaleView;

    private static Marker groupMarker;
    static ImageLoader imgLoader;
    /**
     * The single radius circle drawn from the seek bar around the user's own marker.
     */
    public static Circle mCircle;
    /**
     * The user's own position marker, placed by currentMarker; the seek bar centres its circle on
     * it.
     */
    public static Marker myMarker;
    static String thumbimage,userfile;
    public static String curentimage;
    public static ImageView img_profile,img_trackoff,img_fav,img_unfav,img_refresh,img_addmsg,img_security;
    ImageView img_participants;
    public static String localcity;
    /**
     * Boxed values that stay null until the first location fix stores them. Joinmap geocodes from
     * them to fill the city and postal-code choices.
     */
    public static Double curlat, curlon;
    /**
     * City and postal code from the last Joinmap geocoding; the Join button searches with them, so
     * a failed lookup leaves them null or with earlier values.
     */
    String citys,postalcode;
    /**
     * The choice in the Joinmap dialog, from 1 to 6, read when Join is pressed.
     */
    int selectedoption;
    /**
     * Number of members that received a marker in the last searchmap pass; both member counters
     * show it.
     */
    static int memberscount;
    /**
     * Request codes compared in onActivityResult; cropped images come back with UCrop.REQUEST_CROP
     * instead of these.
     */
    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201, CROPING_CODE = 301;
    /**
     * Bitmap for the next clue marker. drawstaticmap resets it to the spot icon on each call, and
     * the Picasso callback replaces it with the scaled clue image.
     */
    static Bitmap icons=null;
    /**
     * Set during searchmap when a tracked member or clue matched; it decides whether the camera
     * follows the tracked target or goes to the user.
     */
    static Boolean is_track;
    public static Fragment fragments;
    TextView tvCurrId;
    ImageView img_home;
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    MapView mapView;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's shared position value is written before any view exists, so it already reads
        // 3 while this fragment builds its layout.
        MainActivity.currentposition=3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.activity_create, container,
                    false);
        } catch (InflateException e) {

        }
        MainActivity.mCustomView.setVisibility(View.VISIBLE);
        adtmap = new AlertDialogText(getActivity(), this);
        // The map fragment is nested in this layout, so it is found through the child manager. map
        // stays null until onMapReady.
        SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync returns at once; the map is delivered later to onMapReady on the main
        // thread.
        fragment.getMapAsync(this);
        scaleView = (MapScaleView) rootView.findViewById(R.id.scaleView);
        bar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        streetMap = (Button) rootView.findViewById(R.id.map_street);
        terrainMap = (Button) rootView.findViewById(R.id.map_terrain);
        hybridMap = (Button) rootView.findViewById(R.id.map_hybrid);
        satMap = (Button) rootView.findViewById(R.id.map_satellite);
        bIdIcon=(Button)rootView.findViewById(R.id.bIdIcon);
        plsButton = (Button) rootView.findViewById(R.id.bPlus);
        btnJoin = (Button) rootView.findViewById(R.id.bJoin);
        bShareIcon=(Button)rootView.findViewById(R.id.bShareIcon);
        txt_count=(TextView)rootView.findViewById(R.id.txt_count);
        optionsLayout = (LinearLayout) rootView.findViewById(R.id.lVisibleMode);
        // Alpha 200 of 255 leaves the panel about 78% opaque.
        optionsLayout.setBackgroundColor(Color.argb(200, 252, 176, 64));
        newButton = (Button) rootView.findViewById(R.id.bNewMap);
        tvCurrId = (TextView) rootView.findViewById(R.id.tvCurrId);
        txt_distance = (TextView) rootView.findViewById(R.id.txt_distance);
        ed_search = (EditText) rootView.findViewById(R.id.etLocRoute);
        btn_exit = (Button) rootView.findViewById(R.id.exit);
        btn_hide = (Button) rootView.findViewById(R.id.bHide);
        btn_view = (Button) rootView.findViewById(R.id.bView);
        bParticipant = (Button) rootView.findViewById(R.id.bParticipant);
        img_home=(ImageView)rootView.findViewById(R.id.img_home);
        txt_participantcnt=(TextView)rootView.findViewById(R.id.txt_participantcnt);
        lin_par=(LinearLayout)rootView.findViewById(R.id.lin_par);
        img_participants=(ImageView)rootView.findViewById(R.id.img_participants);
        img_refresh=(ImageView)rootView.findViewById(R.id.img_refresh);
        txt_refresh=(TextView)rootView.findViewById(R.id.txt_refreshtime);
        map_screencap=(Button)rootView.findViewById(R.id.map_screencap);
        img_trackoff=(ImageView)rootView.findViewById(R.id.img_trackoff);
        img_fav=(ImageView)rootView.findViewById(R.id.img_fav);
        img_unfav=(ImageView)rootView.findViewById(R.id.img_unfav);
        txt_noticnt=(TextView)rootView.findViewById(R.id.txt_noticnt);
        img_addmsg=(ImageView)rootView.findViewById(R.id.img_addmsg);
        img_security=(ImageView)rootView.findViewById(R.id.img_sec);
        // context must be set before the preferences and AlertDialogues below, which are both
        // built from it.
        context = getActivity();
        // zoom starts false on each new view and is set to true when a Searchmap reply arrives.
        zoom = false;
        fileselected = false;
        // All these views are handled by this fragment's onClick, which switches on the view id;
        // the map-type buttons get their own listeners in onViewCreated.
        newButton.setOnClickListener(this);
        plsButton.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        bShareIcon.setOnClickListener(this);
        tvCurrId.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_hide.setOnClickListener(this);
        btn_view.setOnClickListener(this);
        bParticipant.setOnClickListener(this);
        img_home.setOnClickListener(this);
        img_participants.setOnClickListener(this);
        bIdIcon.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
        map_screencap.setOnClickListener(this);
        img_trackoff.setOnClickListener(this);
        img_fav.setOnClickListener(this);
        img_unfav.setOnClickListener(this);
        img_security.setOnClickListener(this);
        img_addmsg.setOnClickListener(this);

        // Static handle that the static methods pass as the response listener.
        fragments=this;

        mPreferences = context.getSharedPreferences(
                DeviceIdGen.PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // loginsessionmap comes from loginsession.getProfile(). The user_id taken from it is sent
        // with the requests made from this screen, and the static methods read it too.
        loginsessionmap = loginsession.getProfile();

        user_id = loginsessionmap.get(LoginDetails.USER_ID);

        pd = new TransparentProgressDialog(getActivity(), R.drawable.spnnergif);

        ed_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The click animation plays on every touch event, not only on release.
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a tap released over the right compound drawable (index 2) starts a
                    // search, so the layout must set that drawable. An empty box searches the
                    // user's own id.
                    if (event.getRawX() >= (ed_search.getRight() - ed_search
                            .getCompoundDrawables()[2].getBounds().width())) {
                        // sRouteText is static, so onActivityCreated can put it back in the box
                        // when the screen reopens with a home search.
                        sRouteText = ed_search.getText().toString();
                        if (sRouteText.equals("")) {
                            sRouteText = tvCurrId.getText().toString();
                        }
                        // The keyboard is hidden only while on_btn is not visible.
                        if (MainActivity.on_btn.getVisibility() != View.VISIBLE) {
                            MethodsManager.hideKeyboard(getActivity());
                        }
                        // The reply comes back as request type Searchmap. On success the channel
                        // is drawn; on failure the error code picks a password prompt, an
                        // allow/deny request or an alert.
                        RequestManger.SerachMap(getActivity(), user_id,
                                sRouteText,"no", MapFragment.this);
                    }
                    // Returning false leaves the touch to the EditText itself, so it still takes
                    // focus and places the cursor.
                    return false;
                } else {
                    return false;
                }
            }
        });

        // Text colour follows focus: requires_text while editing, windowBackground otherwise.
        // onResponseReceived sets the same two colours after a search succeeds or fails.
        ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ed_search.setTextColor(getResources().getColor(
                            R.color.windowBackground));
                } else {
                    ed_search.setTextColor(getResources().getColor(
                            R.color.requires_text));
                }
            }
        });

        // The scale bar shows metric and imperial units together.
        scaleView.metersAndMiles();
        // The unique id shown here is both the empty-search fallback used above and the channel id
        // sent by the bIdIcon button.
        tvCurrId.setText(loginsessionmap.get(LoginDetails.UNIUE_ID));

        alertdialogue = new AlertDialogues(context, getActivity(),
                MapFragment.this);
        lin_par.setVisibility(View.GONE);
        imgLoader=new ImageLoader(getActivity());
        // The track-off icon follows the shared flag, so a reopened screen still shows whether
        // tracking was turned off.
        if(FileuploadVarible.turnofftracking){
            img_trackoff.setImageResource(R.drawable.views);
        }else{
            img_trackoff.setImageResource(R.drawable.targetblue);
        }
        MethodsManager.hideKeyboard(getActivity());
        // helper is static and searchmap also replaces it; onResume reads it for the notification
        // badge, so it must exist before the fragment resumes.
        helper=new SQLiteHelper(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        // mMarkerPoints is created only when Play services report SUCCESS. Otherwise the library's
        // resolution dialog is shown with request code 10.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                    getActivity(), requestCode);
            dialog.show();
        } else {
            mMarkerPoints = new ArrayList<>();
        }


        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // If there's already a circle, clear it:
                if (mCircle != null) {
                    mCircle.remove();
                }

                CircleOptions co = new CircleOptions();
                co.center(myMarker.getPosition());
                // Radius in metres: progress 0 gives 1000 m, progress 3 gives 2500 m. The old
                // circle is removed first so only one exists. myMarker must be placed before the
                // bar moves.
                co.radius((progress + 2) * 500);
                // A transparent fill with a blue outline keeps the markers inside the circle
                // visible.
                co.fillColor(Color.TRANSPARENT);
                co.strokeColor(Color.BLUE);
                mCircle = map.addCircle(co);

            }
        });

        // Replaced at once by the listeners set below.
        hybridMap.setOnClickListener(this);
        streetMap.setOnClickListener(this);
        terrainMap.setOnClickListener(this);
        satMap.setOnClickListener(this);
        hybridMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each map-type button sets its map type, turns traffic off except for terrain,
                // and shows its own _sel icon while the other three get plain icons, so exactly
                // one button looks selected at a time.
                map.setTrafficEnabled(false);
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                terrainMap
                        .setBackgroundResource(R.drawable.ic_terrain);
                streetMap.setBackgroundResource(R.drawable.ic_street);
                satMap.setBackgroundResource(R.drawable.ic_satellite);
                hybridMap
                        .setBackgroundResource(R.drawable.ic_hybrid_sel);
            }
        });
        streetMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setTrafficEnabled(false);
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                terrainMap
                        .setBackgroundResource(R.drawable.ic_terrain);
                streetMap
                        .setBackgroundResource(R.drawable.ic_street_sel);
                satMap.setBackgroundResource(R.drawable.ic_satellite);
                hybridMap.setBackgroundResource(R.drawable.ic_hybrid);
            }
        });
        terrainMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setTrafficEnabled(true);
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                terrainMap
                        .setBackgroundResource(R.drawable.ic_terrain_sel);
                streetMap.setBackgroundResource(R.drawable.ic_street);
                satMap.setBackgroundResource(R.drawable.ic_satellite);
                hybridMap.setBackgroundResource(R.drawable.ic_hybrid);
            }
        });
        satMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.setTrafficEnabled(false);
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                terrainMap
                        .setBackgroundResource(R.drawable.ic_terrain);
                streetMap.setBackgroundResource(R.drawable.ic_street);
                satMap.setBackgroundResource(R.drawable.ic_satellite_sel);
                hybridMap.setBackgroundResource(R.drawable.ic_hybrid);
            }
        });
        // Terrain starts selected, matching the map type set in onMapReady.
        terrainMap.setBackgroundResource(R.drawable.ic_terrain_sel);
        streetMap.setBackgroundResource(R.drawable.ic_street);
        satMap.setBackgroundResource(R.drawable.ic_satellite);
        hybridMap.setBackgroundResource(R.drawable.ic_hybrid);
        System.out.println("visiblity "+optionsLayout.getVisibility());
    }

    @Override
    public void onClick(View v) {

        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_effect));
        switch (v.getId()) {

            // Opens the notifications screen; img_addmsg further down opens the same screen.
            case R.id.bShareIcon:

                NotificationsFragment notific=new NotificationsFragment();
                FragmentManager profragmentManager = getFragmentManager();
                FragmentTransaction profragmentTransactions = profragmentManager.beginTransaction();
                profragmentTransactions.replace(R.id.container_body, notific).addToBackStack("tag");
                profragmentTransactions.commit();
                break;

            case R.id.bIdIcon:
                // Fills the shared MapDetails as an edit (is_edit true) of the user's own channel
                // named by the id in tvCurrId. The get_own_channel reply then stores itself in
                // MapDetails.responseObj and opens CreateCustomid. Createcustommap fills the same
                // fields for a new channel with is_edit false.
                MapDetails.user_id = AssignValues.userid;
                MapDetails.channelid = tvCurrId.getText().toString();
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
                RequestManger.get_own_channel(getActivity(), MapDetails.frag, MapDetails.user_id);
                break;

            // Tapping the shown id opens the profile screen.
            case R.id.tvCurrId:
                tvCurrId.getText().toString();
                Profile profile=new Profile();
                FragmentManager profragmentManager1 = getFragmentManager();
                FragmentTransaction profragmentTransaction = profragmentManager1.beginTransaction();
                profragmentTransaction.replace(R.id.container_body, profile).addToBackStack("tag");
                profragmentTransaction.commit();
                break;

            case R.id.bPlus:

                // Toggles the options panel. The join button shows the map type, and Hide/View
                // follow is_view.
                if (optionsLayout.getVisibility() == View.GONE){
                // The join button's label shows the map type saved from the last Currentmap reply.
                btnJoin.setText(AssignValues.map_type);
                plsButton.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_up);
                optionsLayout.setVisibility(View.VISIBLE);
                if(AssignValues.is_view.equals("1")){
                    btn_hide.setVisibility(View.VISIBLE);
                    btn_view.setVisibility(View.GONE);
                }else{
                    btn_hide.setVisibility(View.GONE);
                    btn_view.setVisibility(View.VISIBLE);
                }
                System.out.println("first");
            }
            else{
                    System.out.println("second");
                plsButton.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_down);
                optionsLayout.setVisibility(View.GONE);
            }
                break;

            case R.id.exit:
                String key = MainActivity.txt_shareid.getText().toString();
                // Leaving is requested only when a channel key is shown.
                if (!key.isEmpty()) {
                    RequestManger.closeandleave(getActivity(), user_id, key, MapFragment.this);
                }
                break;
            // Viewme with "1" shows the user on the channel and with "0" hides them. The
            // viewstatus reply then swaps the Hide and View buttons and the visibility icon.
            case R.id.bView:
                RequestManger.Viewme(getActivity(),user_id,MainActivity.txt_shareid.getText().toString(),"1",this);
                break;

            case R.id.bHide:
                RequestManger.Viewme(getActivity(),user_id,MainActivity.txt_shareid.getText().toString(),"0",this);
                break;

            // Opens the channel list screen; this back-stack entry has no name, while the other
            // screens opened here use "tag".
            case R.id.bParticipant:
                ChannellistFragment fragment4 = new ChannellistFragment();
                FragmentManager fragmentManager4 = getFragmentManager();
                FragmentTransaction fragmentTransaction4 = fragmentManager4
                        .beginTransaction();

                fragmentTransaction4.replace(R.id.container_body, fragment4)
                        .addToBackStack(null);
                fragmentTransaction4.commit();
                break;

            case R.id.bNewMap:
                // The pressed view is kept in the view field before the Mapoption chooser opens.
                view = v;
                new Mapoption(getActivity()).Chooseoption();
                break;

            case R.id.img_fav:
                // Sends "1" to add the channel to favourites and "0" to remove it. The Favorite
                // reply swaps img_fav and img_unfav and shows an alert.
                RequestManger.AddFavorite(getActivity(),AssignValues.userid,AssignValues.join_key,"1",this);
                break;

            case R.id.img_unfav:
                RequestManger.AddFavorite(getActivity(),AssignValues.userid,AssignValues.join_key,"0",this);
                break;

            case R.id.img_trackoff:
                // Clears the tracked id and channel. The flag also stops searchmap from moving the
                // camera to a tracked target.
                manager.UpdateTrackerDetail("","0","");
                FileuploadVarible.turnofftracking=true;
            img_trackoff.setImageResource(R.drawable.views);
                break;

            case R.id.img_refresh:
                // Asks Getlocation to send the current position to the server again.
                new Getlocation().Update_server();
                break;

            case R.id.img_home:
                AlertDialogText adt=new AlertDialogText();
               // Opens the website for the channel id currently shown in MainActivity.txt_shareid.
               adt.gotowebsite(MainActivity.txt_shareid.getText().toString(),getActivity());
                break;

            case R.id.img_addmsg:
                NotificationsFragment fragment6=new NotificationsFragment();
                FragmentManager fragmentManager6 = getFragmentManager();
                FragmentTransaction fragmentTransactions3 = fragmentManager6.beginTransaction();
                fragmentTransactions3.replace(R.id.container_body, fragment6).addToBackStack("tag");
                fragmentTransactions3.commit();
                break;

            case R.id.img_participants:
                // The participant manager gets the join key of the last member drawn by searchmap,
                // and is opened with user type "admin" in every case.
                Bundle bundles=new Bundle();
                bundles.putString("join_key",join_key);
                bundles.putString("user_id",user_id);
                bundles.putString("User_type","admin");
                Manageparticipants fragment5 = new Manageparticipants();
                FragmentManager fragmentManager5 = getFragmentManager();
                fragment5.setArguments(bundles);
                FragmentTransaction fragmentTransactions = fragmentManager5.beginTransaction();
                fragmentTransactions.replace(R.id.container_body,fragment5).addToBackStack("tag");
                fragmentTransactions.commit();
                break;

            case R.id.map_screencap:
                captureScreen(getActivity(), map);
                break;
        }
    }

    /**
     * Shows the new-map popup anchored at v. Creating a channel needs a default id other than
     * "guest", and closing needs a channel key in txt_shareid; the close reply arrives as
     * closeandleave in onResponseReceived.
     */
    public void ShowMenupopup(View v) {
        final PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.inflate(R.menu.new_map);
        popupMenu.show();
        popupMenu
                .setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        popupMenu.dismiss();
                        switch (menuItem.getItemId()) {
                            case R.id.i_new_map:
                                // Guests cannot create channels.
                                if (!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
                                    adtmap.showAlertText(context,
                                            getResources().getString(R.string.creategroup),true,1);
                                } else {
                                    alert.showAlertDialog(getActivity(),
                                            "Failed!",
                                            "Guest user can't crearte new channels",
                                            false);
                                }
                                break;
                            case R.id.i_close_map:

                                String joinkey = MainActivity.txt_shareid.getText().toString();
                                if (!joinkey.isEmpty()) {
                                    RequestManger.closeandleave(getActivity(), user_id, joinkey, MapFragment.this);
                                } else {
                                    alert.showAlertDialog(context, "Alert!", "You are not in any group.please join.",false);
                                }
                                break;
                        }
                        return false;
                    }
                });
    }

    /**
     * Dispatches server replies by requestType. Only replies whose status is "success" reach the
     * first chain; all others reach the failure chain. Any missing key ends in the catch, with
     * nothing shown.
     */
    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            String status = responseObj.getString("status");
            if (status.equals("success")) {
                // A separate if, so a GetRandomno reply also passes through the else-if chain below
                // without a match.
                if (requestType == Constants.GetRandomno) {
                    Createcustommap(responseObj.getString("random_id"));
                }
                // A reply with request type 175 puts its random_id into AlertDialogText.mapid and
                // shows it in JoinText.
                if (requestType == 175) {
                    AlertDialogText.mapid = responseObj.getString("random_id");
                    AlertDialogText.JoinText.setText(responseObj.getString("random_id"));
                } else if (requestType == Constants.get_own_channel) {                       //Create Customid response
                    MapDetails.responseObj = responseObj;
                    AlertDialogText alert = new AlertDialogText(getActivity(), this);
                    alert.CreateCustomid(context);
                } else if (requestType == Constants.Favorite) {
                    System.out.println("response" + responseObj);

                    // favourite "1" means the channel is now a favourite, so the remove icon is
                    // offered; any other value offers the add icon.
                    String fav = responseObj.getString("favourite");
                    if (fav.equals("1")) {
                        img_unfav.setVisibility(View.VISIBLE);
                        img_fav.setVisibility(View.GONE);
                        alert.showAlertDialog(getActivity(), "Attention!", "Added to Favorite ", false);
                    } else {
                        img_unfav.setVisibility(View.GONE);
                        img_fav.setVisibility(View.VISIBLE);
                        alert.showAlertDialog(getActivity(), "Attention.", "Removed from Favorite", false);
                    }
                }
                else if (requestType == Constants.Createmap) {
                    // After a channel is created, the share id shows MainActivity.createdid,
                    // staticmap is reset, the new join key is searched without the usual alert,
                    // and the timer status is set to "1".
                    MainActivity.txt_shareid.setText(MainActivity.createdid);
                    String joinkey = responseObj.getString("join_key");
                    AlertDialogText.staticmap=false;
                    RequestManger.SerachMapNoAlert(getActivity(), user_id, joinkey,allowed,MapFragment.this);
                    MainActivity.SetTimerStatus("1");
                } else if (requestType == Constants.JoinMap) {
                    // A successful join marks the map public and asks CurrentActive for the
                    // channel details, which the Currentmap branch stores.
                    ispublic = true;
                    String joinkey = responseObj.getString("join_key");
                    RequestManger.CurrentActive(getActivity(),user_id,joinkey,this);
                } else if (requestType == Constants.CheckMap) {
                    // The whole reply goes to ShareMap.
                    RequestManger.ShareMap(getActivity(),responseObj);
                } else if (requestType == Constants.Searchmap) {
                    // Joining while the timer is off switches it on: timer details "6" with
                    // current millis, the on button shown and elapsedtime set. UpdateTimer is
                    // stopped then started so it begins again with the new values. 18000000 is 5 ×
                    // 3,600,000, five hours if read as milliseconds.
                    if (MainActivity.off_btn.getVisibility() == View.VISIBLE) {
                        MainActivity.time = "1";
                        timerManger.UpdateTimerDetails("6", String.valueOf(System.currentTimeMillis()));
                        MainActivity.on_btn.setVisibility(View.VISIBLE);
                        MainActivity.off_btn.setVisibility(View.GONE);
                        UpdateTimer.elapsedtime = 18000000L;
                        getActivity().stopService(new Intent(getActivity(), UpdateTimer.class));
                        getActivity().startService(new Intent(getActivity(), UpdateTimer.class));
                        timersessionmap=TimerManger.getTimerDetails();
                        RequestManger.TRackerstatus(getActivity(),user_id,"1");
                    }
                    zoom = true;
                    ed_search.setTextColor(getResources().getColor(R.color.windowBackground));
                    WebserviceResponse.respopnse = responseObj.toString();
                    searchmap(responseObj.toString(), getActivity(),true);
                    // CurrentActive is sent after the redraw, so AssignValues and the lock,
                    // visibility and favourite icons are refreshed by the Currentmap branch once
                    // the markers are already placed.
                    RequestManger.CurrentActive(getActivity(),user_id,responseObj.getString("join_key"),this);
                }
                else if (requestType == Constants.Currentmap) {
                    // Reply to CurrentActive. Its fields become the AssignValues state that the
                    // panel, the favourite icons and the popups read.
                    String admin_id = responseObj.getString("admin_id");                             //check Admin id and current g_user id
                    AssignValues.admin_id=admin_id;
                    MainActivity.txt_shareid.setText(responseObj.getString("join_key"));
                    AssignValues.password_protect =responseObj.getString("password_protect");
                    AssignValues.allow_deny = responseObj.getString("allow_deny");
                    AssignValues.map_password=responseObj.getString("password");
                    AssignValues.current_channel=responseObj.getString("join_key");
                    AssignValues.dis_playname =responseObj.getString("description");
                    AssignValues.is_view=responseObj.getString("is_view");
                    AssignValues.group_id=responseObj.getString("group_id");
                    AssignValues.join_key=responseObj.getString("join_key");
                    AssignValues.is_favourite=responseObj.getString("is_favourite");
                    AssignValues.map_type=responseObj.getString("type");
                    if (MainActivity.on_btn.getVisibility() == View.VISIBLE) {
                        // Lock icon priority: password, then allow/deny, then plain. The icons
                        // change only while on_btn is visible.
                        if (AssignValues.password_protect.equals("1")) {
                            MainActivity.img_logkey.setImageResource(R.drawable.logkeyred);
                        } else if (AssignValues.allow_deny.equals("1")) {
                            MainActivity.img_logkey.setImageResource(R.drawable.allow_deny);
                        } else {
                            MainActivity.img_logkey.setImageResource(R.drawable.logkey);
                        }

                        if (AssignValues.is_view.equals("1")) {
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_visible);
                    }else{
                            MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_invisible);
                        }
                    }
                    // The favourite icons follow is_favourite for every channel opened, whether or
                    // not on_btn is visible.
                    if(AssignValues.is_favourite.equals("1")){
                        img_unfav.setVisibility(View.VISIBLE);
                        img_fav.setVisibility(View.GONE);
                    }else{
                        img_unfav.setVisibility(View.GONE);
                        img_fav.setVisibility(View.VISIBLE);
                    }

                    HashMap<String,String> trackdetail=manager.getTrackerDetails();

                    // The tracker resets only on a move to another channel. Private channels are
                    // stored with "0"; public ones with "2", plus the channel's lat/lon for the
                    // clue position.
                    if(!trackdetail.get(TrackerManager.TRACK_CHANNEL).equals(responseObj.getString("join_key"))){
                        if(responseObj.getString("type").equals("private")){
                            manager.UpdateTrackerDetail(admin_id,"0",responseObj.getString("join_key"));
                        }else{
                            manager.UpdateTrackerDetail(admin_id,"2",responseObj.getString("join_key"));
                            manager.SaveCluPos(responseObj.getString("lat"),responseObj.getString("lon"));
                        }
                    }
                    // Only the admin of a non-public channel gets past these checks: the channel
                    // id goes into tvCurrId, the default key is recorded, the profile is saved
                    // with the join key as its station entry, and the server is told the new
                    // station id.
                    if (admin_id.equals(user_id)) {
                        String type = responseObj.getString("type");
                        if (!type.equals("public")) {
                            tvCurrId.setText(responseObj.getString("join_key"));
                            if (admin_id.equals(user_id)) {
                                if(!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")){
                                    // The default key records which id the channel is: phone
                                    // number, default id, or otherwise a custom id. Guests keep
                                    // theirs.
                                    if (loginsessionmap.get(LoginDetails.PHONE_NO).equals(responseObj.getString("join_key"))) {
                                        loginsession.UpdateDefaultKey("phonenumber");
                                    } else if (loginsessionmap.get(LoginDetails.DEFAULT_ID).equals(responseObj.getString("join_key"))) {
                                        loginsession.UpdateDefaultKey("default_id");
                                    } else {
                                        loginsession.UpdateDefaultKey("customid");
                                    }
                                }
                                // SaveProfile takes every profile field; all but the eighth are
                                // copied back unchanged from loginsessionmap, and the eighth
                                // becomes the join key.
                                loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD),
                                        loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO),
                                        loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG),
                                        loginsessionmap.get(LoginDetails.DISPLAY_NAME), responseObj.getString("join_key")
                                , loginsessionmap.get(LoginDetails.SHOW_PROFILE), loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                                // Starts a chain of requests: the update_stationid reply sends
                                // update_displayname with AssignValues.dis_playname, and that
                                // reply calls Update_server.
                                RequestManger.update_station_id(getActivity(),this,user_id,responseObj.getString("join_key"));
                            }
                            System.out.println("admin " + admin_id);
                        }
                    }
                } else if (requestType == Constants.staticmap) {

                    String s = responseObj.getString("join_key");
                    // The alert repeats the join key of the static map the server created.
                    alert.showAlertDialog(getActivity(),"Thank you..", "Your static map '" + s + "'\nCreated successfully", false);

                } else if (requestType == Constants.viewstatus) {
                    // view "0" hides the user: the View button is offered and the invisible icon
                    // shown. Any other value shows the user. AssignValues.is_view is updated and
                    // the position resent so the change reaches the server.
                    String view = responseObj.getString("view");
                    if (view.equals("0")) {
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_invisible);
                        btn_hide.setVisibility(View.GONE);
                        btn_view.setVisibility(View.VISIBLE);
                        isvisible=false;
                    } else {
                        MainActivity.img_visiblestatus.setImageResource(R.drawable.icon_visible);
                        btn_hide.setVisibility(View.VISIBLE);
                        btn_view.setVisibility(View.GONE);
                        isvisible=true;
                    }
                    AssignValues.is_view=view;
                    Getlocation gt=new Getlocation();
                    gt.Update_server();
                }
                else if (requestType == Constants.closeandleave) {
                    String is_availabe = responseObj.getString("is_availabel");
                    // When the left channel is not available, the station id falls back to the
                    // device id for guests or the default id for others.
                    if(is_availabe.equals("0")){
                        HashMap<String,String> defaultkeymap=loginsession.getDefaultkey();
                        HashMap<String,String> deviceidmap=loginsession.getDeviceId();
                        String s="";
                        if(defaultkeymap.get(LoginDetails.DEFAULT_KEY).equals("guest")){
                            s=deviceidmap.get(LoginDetails.DEVICE_ID);
                        }else{
                            s=loginsessionmap.get(LoginDetails.DEFAULT_ID);
                            loginsession.UpdateDefaultKey("default_id");
                        }
                        loginsession.SaveProfile(loginsessionmap.get(LoginDetails.USER_ID), loginsessionmap.get(LoginDetails.PROFILE_PASSWORD),
                                loginsessionmap.get(LoginDetails.DEFAULT_ID), loginsessionmap.get(LoginDetails.PHONE_NO),
                                loginsessionmap.get(LoginDetails.EMAIL_ID), loginsessionmap.get(LoginDetails.PROFILE_IMG),
                                loginsessionmap.get(LoginDetails.DISPLAY_NAME), s
                                , loginsessionmap.get(LoginDetails.SHOW_PROFILE), loginsessionmap.get(LoginDetails.SHOW_CONTACTCARD));
                    }
                    // The share id is cleared and an exit message shown before the map itself is
                    // cleared.
                    MainActivity.txt_shareid.setText("");
                    adtmap.showAlertText(context,"You are exited from group " + responseObj.getString("join_key"),true,1);
                    // After leaving, the map is cleared and the user's own channel (unique id) is
                    // requested.
                    map.clear();
                    RequestManger.CurrentActive(getActivity(),loginsessionmap.get(LoginDetails.USER_ID),
                            loginsessionmap.get(LoginDetails.UNIUE_ID),this);
                } else if (requestType == Constants.get_trigger) {
                    // The positions reply is drawn as dots on top of what is already on the map.
                    ShowHistoricalPosition(responseObj.toString(),getActivity());
                }
                else if (requestType == Constants.delete_user_static_map) {                                               // Static map delete
                    // After a static map is deleted, a confirmation naming it is shown and the
                    // position is resent through Update_server.
                    adtmap.showAlertText(context,"static map was deleted successfully. " + responseObj.getString("map_name"),true,1);
                    Getlocation gt=new Getlocation();
                    gt.Update_server();
                }
                else if (requestType == Constants.search_alert) {
                    // Sets the same timer values as the Searchmap branch, but does not restart the
                    // UpdateTimer service, does not set zoom and sends no tracker status.
                    if(MainActivity.off_btn.getVisibility()==View.VISIBLE) {
                        MainActivity.time = "1";
                        timerManger.UpdateTimerDetails("6", String.valueOf(System.currentTimeMillis()));
                        MainActivity.on_btn.setVisibility(View.VISIBLE);
                        MainActivity.off_btn.setVisibility(View.GONE);
                        UpdateTimer.elapsedtime = 18000000L;
                    }
                    ed_search.setTextColor(getResources().getColor(R.color.windowBackground));
                    WebserviceResponse.respopnse = responseObj.toString();
                    searchmap(responseObj.toString(),getActivity(),true);
                    RequestManger.CurrentActive(getActivity(),user_id,responseObj.getString("join_key"),this);
                }
                else if (requestType == Constants.create_user_static_map) {                         //Create static Map response
                    // With a clue image picked, the reply ids go to the upload, and the flags mark
                    // it as a clue image rather than a profile or registration one.
                    if(FileuploadVarible.clueimg_selected){
                        FileuploadVarible.clue_imagesave=true;
                        FileuploadVarible.profilesave=false;
                        FileuploadVarible.register_image=false;
                        AssignValues.map_group_id=responseObj.getString("group_id");
                        AssignValues.staticmap_id=responseObj.getString("static_map_id");
                        new FileUpload(context,getActivity(),FileuploadVarible.picturepath);
                    }else {
                        adtmap.showAlertText(context,"static clue has been added successfully. " + responseObj.getString("map_name"),true,1);
                        Getlocation gt = new Getlocation();
                        gt.Update_server();
                    }
                }

                else if (requestType == Constants.check_password) {                 //Password check response
                    // A correct password reply leads to a fresh search of the same join key with
                    // allowed "no".
                    String joinkey = responseObj.getString("join_key");
                    RequestManger.SerachMap(getActivity(),user_id,joinkey, "no",this);
                } else if(requestType==Constants.update_stationid){
                     RequestManger.update_displayname(getActivity(),this,user_id,AssignValues.dis_playname);
                } else if(requestType==Constants.update_displayanme){
                    Getlocation gt=new Getlocation();
                    gt.Update_server();
                }else if (requestType == Constants.get_own_channel) {                       //Create Customid response
                    MapDetails.responseObj = responseObj;
                    AlertDialogText alert = new AlertDialogText(getActivity(), this);
                    alert.CreateCustomid(context);
                } else if (requestType == Constants.Send_ForceNotification) {
                   // After a forced notification is sent, the own position is sent again.
                   Getlocation gt=new Getlocation();
                    gt.Update_server();
                }
            } else {

                // When GetRandomno fails the stored map id is emptied and the create dialog is
                // shown again.
                if (requestType == Constants.GetRandomno) {
                    AlertDialogText.mapid="";
                    adtmap.showAlertText(context, getResources().getString(R.string.creategroup),true,1);
                }else if(requestType==Constants.Searchmap){
                    String s=responseObj.getString("msg");
                    String error_code=responseObj.getString("error_code");
                    ed_search.setTextColor(getResources().getColor(R.color.requires_text));
                    // Error 113 asks for a password and 107 sends an allow/deny request. Known
                    // messages get a plain alert; anything else offers to notify the admin.
                    if(error_code.equals("113")){
                        PasswordProtectedDetails.context=context;
                        PasswordProtectedDetails.user_id=user_id;
                        PasswordProtectedDetails.join_key=responseObj.getString("join_key");
                        PasswordProtectedDetails.activity=getActivity();
                        PasswordProtectedDetails.frag=this;
                        AlertDialogText alert=new AlertDialogText();
                        alert.SendrequesttoPasswordProtection();
                    }else if(error_code.equals("107")){
                        PasswordProtectedDetails.context=context;
                        PasswordProtectedDetails.user_id=user_id;
                        PasswordProtectedDetails.join_key=responseObj.getString("join_key");
                        PasswordProtectedDetails.activity=getActivity();
                        PasswordProtectedDetails.frag=this;
                        AlertDialogText alert=new AlertDialogText();
                        alert.SendALlowDeny();
                    }else  if (s.equals("You dont have access to this map")){
                        alert.showAlertDialog(getActivity(),"Failed to join map channel.!",s,false);
                    }else if(s.equals("Group doesn't exists.")){
                        alert.showAlertDialog(getActivity(),"Failed to join map channel.!",s,false);
                    }else if(s.contains("plan has been expired!")){
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Failed .")
                                .setMessage("You can't join on requested channel.Because Admin of that map has limited access.\n Please ask map admin to upgrade his plan.")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }})
                                .show();
                    }else{
                   final  String join_key=responseObj.getString("join_key");
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Failed to join map channel.")
                            .setMessage(responseObj.getString("msg"))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                  RequestManger.Send_Notification(getActivity(),user_id,join_key,"admin");
                                }})
                            .setNegativeButton("No",null)
                            .show();
                }} else if (requestType== Constants.send_allow_denyreq){
                    String error_code=responseObj.getString("error_code");
                     if (error_code.equals("101")){
                         new AlertDialog.Builder(getActivity())
                                 .setTitle("Allow_Deny Request.")
                                 .setMessage("You're not currently authorized to join this map.  Would you like to send a join request to the administrator?")
                                 .setIcon(android.R.drawable.ic_dialog_alert)
                                 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int whichButton) {
                                         dialog.dismiss();
                                     }})
                                 .show();
                     }
                } else {
                    // Every other failed request shows the server's msg text in a plain alert.
                    alert.showAlertDialog(getActivity(),"Failed!",responseObj.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            // Any JSONException from a missing key, and any exception thrown by the handlers
            // above, ends here with only a log line and no message to the user.
            e.printStackTrace();
            System.out.println("Exception" + e.getMessage());
        }
    }

    /**
     * LatLngBounds.Builder.build() throws IllegalStateException when no point was included, so
     * callers pass at least one. Padding is 1 pixel, so the outermost markers sit on the map edge.
     */
    public static void zoomToCoverAllMarkers(ArrayList<LatLng> lllist) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng llmarker : lllist) {
            builder.include(llmarker);
        }
        LatLngBounds bounds = builder.build();
        int padding = 1 ; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        // CameraUpdateFactory.newLatLngBounds with only a padding needs the map view already laid
        // out, so this must not run before the map has a size.
        map.animateCamera(cu);

    }

    /**
     * Adds one member marker at point1, which the caller must set first. obj is stored under the
     * marker id so onMarkerClick can rebuild the popup. With is_overwrite "1" the icon is the
     * member's profile picture. Otherwise the icon is a coloured label of username: type 1 green,
     * 2 purple, 3 orange, 4 red; any other type keeps the IconGenerator default.
     */
    public static void drawMarker(Activity activity,String obj, int type,String user_id,String is_overwrite) {
        Bitmap icBitmap = null;
        if(is_overwrite.equals("1")){
            try{
               JSONObject object= new JSONObject(obj);
               // The picture URL is read from user.profile.profile_image inside obj and fetched
               // through ImageLoader; a failure is only logged and icBitmap stays null.
               icBitmap=ImageLoader.getBitmap(object.getJSONObject("user").getJSONObject("profile").getString("profile_image"));
            }catch(Exception e){
                System.out.println("Exception e"+e.getMessage());
            }

        }else{
        IconGenerator icGen = new IconGenerator(activity);
        if (type == 1) {
            icGen.setStyle(IconGenerator.STYLE_GREEN);
        } else if (type == 2) {
            icGen.setStyle(IconGenerator.STYLE_PURPLE);
        } else if (type == 3) {
            icGen.setStyle(IconGenerator.STYLE_ORANGE);
        }else if (type ==4){
            icGen.setStyle(IconGenerator.STYLE_RED);
        }
        icGen.setRotation(0);
        icGen.setContentRotation(0);
        // The label is the static username, so callers set username before each call; searchmap
        // sets it for every member it draws.
        icBitmap = icGen.makeIcon(username);
        }
        // mMarkerPoints is created only when Play services are available (onViewCreated), so this
        // needs that to have run.
        mMarkerPoints.add(point1);

        // The marker id links the marker to obj in markers. markers is static, so a later click
        // still finds obj after this call has returned.
        Marker groupMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(icBitmap)).position(point1));
                markers.put(groupMarker.getId(),obj);
        // Opens the popup once for the member chosen elsewhere. showpopup is reset after the first
        // match so later redraws do not reopen it.
        if(FileuploadVarible.showpopup&&FileuploadVarible.userid.equals(user_id)){
            try {
                showinfowindow(new JSONObject(obj), activity);
            }catch (Exception e){
                System.out.println("Exception e "+e.getMessage());
           }
                FileuploadVarible.showpopup=false;
        }
    }

    /**
     * Adds a clue marker with the spot icon or the bitmap currently in icons. A clue image is
     * fetched by Picasso in the background and stored in icons scaled to 50 x 50 px; once it has
     * arrived the channel is redrawn, and Picasso's memory cache then hands it over at once.
     */
    public static void drawstaticmap(final Activity activity,String obj, LatLng latLng, String displayname,String clue_image) {
        // Each call starts from the spot icon, so a clue without an image gets the spot icon
        // rather than the previous clue's bitmap.
        icons = BitmapFactory.decodeResource(activity.getResources(), R.drawable.spot);
        if (!clue_image.equals("")) {
            Picasso.with(activity).load(clue_image).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    icons=bitmap;
                    if(icons!=null){
                        icons = Bitmap.createScaledBitmap(icons, 50, 50, true);
                    }
                    // Skipping memory hits stops an endless loop: each redraw calls this method
                    // again for the same image, and that second load is served from memory.
                    if(from!=Picasso.LoadedFrom.MEMORY){
                        searchmap(response, activity,false);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
         // Every clue marker carries the same fixed title; its details come from the JSON stored
         // in markers.
         Marker groupMarker= map.addMarker(new MarkerOptions()
                 .position(latLng).title("tittle")
                  .icon(BitmapDescriptorFactory.fromBitmap(icons)));
        // Static clue markers are the only ones also kept in markerarraylist.
        markers.put(groupMarker.getId(),obj);
        markerarraylist.add(groupMarker);

    }

    /**
     * Places the user's own blue marker, labelled with the unique id. Animates the camera to it at
     * a 45° tilt and the saved zoom level; ZOOM_LEVEL must hold a float string or parseFloat
     * throws.
     */
    public static void currentMarker(LatLng point,String name,Activity activity) {
        String unique_id = loginsessionmap.get(LoginDetails.UNIUE_ID);
        CameraPosition camPos = new CameraPosition.Builder().target(point)
                .tilt(45)
                .zoom(Float.parseFloat(zoommangermap.get(TrackerManager.ZOOM_LEVEL)))
                .bearing(0).build();
        // animateCamera, not moveCamera, so the first fix glides to the user's position at the
        // saved zoom.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
        curentimage = loginsessionmap.get(LoginDetails.PROFILE_IMG);
        point1 = point;
        IconGenerator icGen = new IconGenerator(mActivity);
        icGen.setStyle(IconGenerator.STYLE_BLUE);
            icGen.setRotation(0);
            icGen.setContentRotation(0);
            // The point is also appended to mMarkerPoints, which needs onViewCreated to have
            // created the list.
            mMarkerPoints.add(point1);
            Bitmap icBitmap = icGen.makeIcon(unique_id);
        myMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(icBitmap)).position(point).title(unique_id));
    }

    /**
     * Redraws the whole channel: clears the map and the marker lookup, places each visible member,
     * then each static clue, then moves the camera. The JSON parsed is
     * WebserviceResponse.respopnse, not searchres, so callers store the server reply there before
     * calling. searchres is only kept in response for later redraws.
     */
    public static void searchmap(String searchres,Activity activity,Boolean is_user) {
        // Kept so that later redraws can pass the same reply back in.
        response = searchres;
        System.out.println("on search method");
        markers.clear();
        // helper, manager and session are rebuilt from activity, so this static method works from
        // any caller without a fragment instance.
        helper= new SQLiteHelper(activity);
        is_track=false;
        manager=new TrackerManager(activity);
        session=new UserTag(activity);
        // Tracker details are read once, at the start; changes saved while drawing are only seen
        // on the next call.
        HashMap<String,String> trackmap=manager.getTrackerDetails();
        String Track_id=trackmap.get(TrackerManager.TRACK_ID);
        String TRack_channel=trackmap.get(TrackerManager.TRACK_CHANNEL);
        String Track_onoff=trackmap.get(TrackerManager.TRACK_ONOFF);
        String Track_type=trackmap.get(TrackerManager.TRACK_TYPE);
        try {
            // cnt counts the members given a marker and indexes latarr and lonarr; the camera and
            // route steps below read it.
            int cnt=0;
            try {
                // Kept in its own try so a failure to clear does not stop the redraw.
                map.clear();
            }catch (Exception e){
                System.out.println(e.getMessage());
            }
            memberscount = 0;
            // A missing top-level key (location_type, type, description, members) jumps to the
            // outer catch. The map is then left cleared and the counters at zero.
            JSONObject obj = new JSONObject(WebserviceResponse.respopnse);
            String location_type = obj.getString("location_type");
            String type = obj.getString("type");
            String descriptions = obj.getString("description");
            // On a public static channel, the channel itself is drawn first as an orange marker
            // labelled with its description; remove_flag "2" makes a click on it show nothing.
            if(type.equals("public")) {
                if (location_type.equals("static")) {
                    String lat = obj.getString("lat");
                    String lon = obj.getString("lon");
                    username = descriptions;
                    point1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    obj.put("remove_flag","2");
                    obj.put("marker_flag","1");
                    drawMarker(activity, obj.toString(), 3, obj.getString("user_id"),"0");
                }
                // With tracking on and track type "2", the camera target is the clue position
                // saved by SaveCluPos when a public channel was joined.
                if (Track_onoff.equals("1")&&Track_type.equals("2")){
                    HashMap<String,String> cluedet=manager.getClueDet();
                    FileuploadVarible.planlat=Double.parseDouble(cluedet.get(TrackerManager.CLUE_LAT));
                    FileuploadVarible.planlon=Double.parseDouble(cluedet.get(TrackerManager.CLUE_LON));
                    FileuploadVarible.is_view="1";
                    is_track=true;
                }
            }
            JSONArray array = obj.getJSONArray("members");
            latlnglist=new ArrayList<LatLng>();
            // Sized to the member count, so cnt, which grows at most once per member, stays inside
            // both arrays.
            String[] latarr=new String[array.length()];
            String[] lonarr=new String[array.length()];
            // Passed in seconds: current millis divided by 1000.
            txt_refresh.setText(MethodsManager.getshorttime(System.currentTimeMillis()/1000));
            lin_par.setVisibility(View.VISIBLE);
            // Any exception in this block ends the member loop and skips all static clues, but the
            // camera step after the block still runs with whatever was drawn so far.
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj1 = array.getJSONObject(i);
                    JSONObject user=obj1.getJSONObject("user");
                    JSONObject group=user.getJSONObject("group");
                    JSONObject profile=user.getJSONObject("profile");
                    last_seen=group.getString("last_seen_time");                                    // user last seen time
                    usertype=profile.getString("user_type");                                        // check user type
                    // Members with an empty last-seen time are skipped entirely: not counted, not
                    // drawn and not added to latlnglist.
                    if(!last_seen.equals("")&&!last_seen.equals(null)){
                    String time=String.valueOf(System.currentTimeMillis());
                    // TimediffFilter gets the current time in milliseconds as text together with
                    // the raw last_seen value.
                    Long hours = MethodsManager.TimediffFilter(time,last_seen);          // Find time differnce and exclude users
                    // Only members whose hours value is below 25 (at most 24) are shown. The admin
                    // is shown however long ago it was seen.
                    if(hours < 25||usertype.equals("admin")){
                    // ConstantVar.group_id, join_key and station_id end up with the values of the
                    // last member that passed the time filter.
                    ConstantVar.group_id= group.getString("id");
                    String joinkey= group.getString("join_key");
                    join_key=joinkey;
                    String description=group.getString("description");
                    String map_type=group.getString("type");
                    String status=group.getString("status");
                    username=profile.getString("display_name");
                    String usr_id=profile.getString("id");
                    String profile_image=profile.getString("profile_image");
                    userflag=profile.getString("flag");
                    String name=profile.getString("default_id");
                    String phone=profile.getString("phonenumber");
                    String email=profile.getString("email");
                        station_id=profile.getString("satiation_id");            // station id
                    String is_overwrite=profile.getString("is_overwrite");
                        String is_show=profile.getString("is_show");              //profile image
                        String is_contact=profile.getString("is_contact");        // contact card show and hide
                    JSONObject pos=user.getJSONObject("position");
                    String lat=pos.getString("lat");
                    String lon=pos.getString("lon");
                    JSONObject account=user.getJSONObject("account");
                    String userplan=account.getString("plan_name");
                    // The tracked member's position becomes the camera and route target only while
                    // FileuploadVarible.userchnagecamera is false. A camera the user has moved is
                    // therefore not pulled back.
                    if(Track_onoff.equals("1")&&TRack_channel.equals(joinkey)&&Track_id.equals(usr_id)&&!FileuploadVarible.userchnagecamera){
                        FileuploadVarible.planlat=Double.parseDouble(lat);
                        FileuploadVarible.planlon=Double.parseDouble(lon);
                        FileuploadVarible.lat=Double.parseDouble(lat);
                        FileuploadVarible.lon=Double.parseDouble(lon);
                        FileuploadVarible.is_view=group.getString("view");
                        is_track=true;
                    }
                    // The signed-in user's own row supplies adlat/adlon. These are the route
                    // origin and the fallback camera target further down.
                    if(usr_id.equals(user_id)){
                        FileuploadVarible.adlat=Double.parseDouble(lat);
                        FileuploadVarible.adlon=Double.parseDouble(lon);
                    }
                    String view=group.getString("view");
                    if(view.equals("1")) {
                        // A member is placed only when the group view is "1" and one of these
                        // holds: the map is public, the member's status is "1", or the member is
                        // admin.
                        if(map_type.equals("public")||status.equals("1")||usertype.equals("admin")) {
                            // A flag-"0" member writes latarr[cnt] without advancing cnt, so the
                            // next placed member overwrites that slot. latarr and lonarr therefore
                            // hold only counted members, in drawing order.
                            latarr[cnt] = lat;
                            lonarr[cnt] = lon;
                            if (usertype.equals("admin")) {
                                adminlat = lat;
                                adminlon = lon;
                            }
                            curentimage = profile_image;
                            point1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            latlnglist.add(point1);
                            // The admin of a public static map keeps the display_name label.
                            // Everyone else is labelled by default_id on a guest plan, or by the
                            // three tag-line choices saved in UserTag.
                            if (!type.equals("public") || !location_type.equals("static")||!usertype.equals("admin")) {
                            if (userplan.equals("guest")) {
                                username = name;
                            } else {
                                HashMap<String, String> map = session.getTagOptions();
                                // parseInt on the three saved UserTag choices throws if one is not
                                // a number, which ends the member loop through the block's catch.
                                username = MethodsManager.GetDisplayname(user, Integer.parseInt(map.get(UserTag.FIRST_LINE)),
                                        Integer.parseInt(map.get(UserTag.SECOND_LINE)),Integer.parseInt(map.get(UserTag.THIRD_LINE)));
                            }
                            }
                            // Members whose flag is "0" still go into latlnglist and set the share
                            // id. They get no marker, are not counted and leave no history.
                            if (!userflag.equals("0")) {
                                cnt++;
                                memberscount++;
                                try {
                                    // is_view and type come from the top-level reply, not from the
                                    // member, so every member sets the Hide and View buttons the
                                    // same way.
                                    String is_view = obj.getString("is_view");
                                    String maps_type = obj.getString("type");
                                    Buttton_views(maps_type, is_view);
                                    // marker_flag "1" makes the popup show the full member
                                    // profile, and remove_flag "0" picks the member dialog rather
                                    // than clue details.
                                    obj1.put("marker_flag","1");
                                    obj1.put("remove_flag","0");
                                    // Marker colour: admin purple (2), seen within the last hour
                                    // green (1), otherwise red (4). Orange (3) is used only for
                                    // the public static location drawn above the loop.
                                    if(usertype.equals("admin")) {
                                        drawMarker(activity, obj1.toString(), 2, usr_id, is_overwrite);
                                    }else if (hours <1){
                                        drawMarker(activity, obj1.toString(), 1, usr_id, is_overwrite);
                                    }else{
                                        drawMarker(activity, obj1.toString(), 4, usr_id, is_overwrite);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Exception e map" + e.getMessage());
                                }
                                // Positions are appended to the local history only on a fresh
                                // server reply (is_user true). Redraws from a cached reply
                                // therefore add no repeated points.
                                if(is_user) {
                                    Update_history(name, joinkey, lat, lon);
                                }
                            }
                            // Set for every drawn member, so the field ends with the join key of
                            // the last one.
                            MainActivity.txt_shareid.setText(joinkey);
                            txt_count.setText(String.valueOf(memberscount));
                        }
                    }
                }}}
                // Both counters end equal to memberscount; a reply with no members shows 0.
                txt_participantcnt.setText(String.valueOf(memberscount));
                txt_count.setText(String.valueOf(memberscount));
                // static_maps is required in the reply; a missing key ends in the catch after all
                // members have been drawn.
                JSONArray st_maparray=obj.getJSONArray("static_maps");
                for(int k=0;k<st_maparray.length();k++){
                    JSONObject object=st_maparray.getJSONObject(k);
                    String dis_nmae=object.getString("map_name");
                    String clue_id=object.getString("id");
                    String slat = object.getString("lat");
                    String slon = object.getString("lon");
                    String clue_image=object.getString("clue_image");
                    String notes=object.getString("notes");
                    String email=object.getString("email");
                    String profile_image=object.getString("profile_image");
                    String phonenumber=object.getString("phonenumber");
                    String user_id=object.getString("user_id");
                    LatLng point = new LatLng(Double.parseDouble(slat),Double.parseDouble(slon));
                    // remove_flag "1" makes a click on this marker open the clue details instead
                    // of a member profile. username here carries the label of the last member
                    // handled in the loop above.
                    object.put("remove_flag","1");
                    object.put("clue_image",clue_image);
                    object.put("profile_image",profile_image);
                    object.put("username",username);
                    object.put("map_name",dis_nmae);
                    object.put("phonenumber",phonenumber);
                    object.put("email",email);
                    object.put("notes",notes);
                    // loginid carries the clue owner's user_id, kept apart from the signed-in
                    // user's id.
                    object.put("loginid",user_id);

                    // Track type "1" with a matching clue id puts the camera on the stored clue
                    // position.
                    if (Track_type.equals("1")&&clue_id.equals(Track_id)){
                        HashMap<String,String> cluedet=manager.getClueDet();
                        FileuploadVarible.planlat=Double.parseDouble(cluedet.get(TrackerManager.CLUE_LAT));
                        FileuploadVarible.planlon=Double.parseDouble(cluedet.get(TrackerManager.CLUE_LON));
                        FileuploadVarible.is_view="1";
                        is_track=true;
                    }
                    drawstaticmap(activity, object.toString(), point, dis_nmae, clue_image);
                }

            } catch (Exception e) {
                System.out.println("error "+e.getMessage());
            }
            // The camera follows the tracked target only when a track matched, tracking is not
            // turned off and the view flag is "1". Otherwise it goes to the user's own position,
            // unless tracking is turned off.
            if(is_track&&!FileuploadVarible.turnofftracking&&FileuploadVarible.is_view.equals("1")) {
               // The zoom is the saved ZOOM_LEVEL, as in currentMarker; parseFloat throws if that
               // value is not a float string.
               float  zoomlevel = Float.parseFloat(zoommangermap.get(TrackerManager.ZOOM_LEVEL));
                LatLng  latLng;
                // Track type "0" follows the tracked member when the tracked channel is the one
                // shown, else the user's own position. Other types follow the stored plan
                // position.
                if(Track_type.equals("0")) {
                    if(TRack_channel.equals(join_key)) {
                         latLng = new LatLng(FileuploadVarible.lat,FileuploadVarible.lon);
                    }else{
                        latLng = new LatLng(FileuploadVarible.adlat,FileuploadVarible.adlon);
                    }
                }else{
                    latLng = new LatLng(FileuploadVarible.planlat,FileuploadVarible.planlon);
                }
                // moveCamera jumps without animation, so each redraw snaps straight to the target.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomlevel));
                    // With two or more members drawn, both the route and the straight-line
                    // distance run from the user's position to the tracked target. Example: a
                    // distance of 3.14159 is shown as "3.14 Mi ".
                    if (cnt >=2){
                        LatLng  destCurr= new LatLng(FileuploadVarible.planlat, FileuploadVarible.planlon);
                        LatLng orgLtLng= new LatLng(FileuploadVarible.adlat, FileuploadVarible.adlon);
                        String url = MethodsManager.getDirectionsUrl(orgLtLng, destCurr);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);
                        double dist=MethodsManager.CalculationByDistanceinmiles(FileuploadVarible.planlat,FileuploadVarible.planlon,
                                FileuploadVarible.adlat,FileuploadVarible.adlon);
                        txt_distance.setText(new DecimalFormat("##.##").format(dist)+" Mi ");
                    }
                // Asks for the tracked id's recent positions; the get_trigger reply draws them as
                // dots over the map just redrawn.
                String[] userids= new String[1];
                userids[0]=Track_id;
                String jsonid= MethodsManager.Getjsonuserid(userids);
                // An empty breadcrumb limit is sent as "1", the ten-minute option.
                String timelimit=breadcrumbsessionmap.get(TrackerManager.BreadCrumb_LIMIT);
                if(timelimit.equals("")){
                    timelimit="1";
                }
                RequestManger.get_trigger_positions(activity, jsonid,fragments,timelimit);
            }else if(!FileuploadVarible.turnofftracking){
                // adlat and adlon come from the signed-in user's own row in the member loop.
                LatLng latLng = new LatLng(FileuploadVarible.adlat,FileuploadVarible.adlon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Float.parseFloat(zoommangermap.get(TrackerManager.ZOOM_LEVEL))));
                // A route and distance are drawn only when exactly two members got markers, from
                // the first drawn to the second. With members A then B, latarr[0] is A and
                // latarr[1] is B, so the route runs from A to B.
                if(cnt==2){
                    LatLng  destCurr= new LatLng(Double.parseDouble(latarr[1]), Double.parseDouble(lonarr[1]));
                    LatLng orgLtLng= new LatLng(Double.parseDouble(latarr[0]), Double.parseDouble(lonarr[0]));
                    String url = MethodsManager.getDirectionsUrl(orgLtLng, destCurr);
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(url);
                    double dist=MethodsManager.CalculationByDistanceinmiles(Double.parseDouble(latarr[1]),Double.parseDouble(lonarr[1]),
                            Double.parseDouble(latarr[0]),Double.parseDouble(lonarr[0]));
                    txt_distance.setText(new DecimalFormat("##.##").format(dist)+" Mi ");
                }
            }
        } catch (Exception e) {
            System.out.println("error "+e.getMessage());
        }
        for(int i=0;i<markerarraylist.size();i++){
            Marker marker=markerarraylist.get(i);
        }
    }

    /**
     * Removes every marker, circle and line from the map; markers, markerarraylist and
     * mMarkerPoints keep their entries.
     */
    public static void ClearMap(){
        map.clear();
     }

    @Override
    public void onMyLocationChange(Location location) {

        // One-shot: only the first fix places the own marker and moves the camera. Paths that open
        // a channel clear zoomstatus first so the camera stays on the channel.
        if (zoomstatus) {
            zoomstatus = false;
            double latitude=location.getLatitude();
            double longitude=location.getLongitude();
            curlat=latitude;
            curlon=longitude;
            LatLng latLng = new LatLng(latitude, longitude);
               currentMarker(latLng,loginsessionmap.get(LoginDetails.UNIUE_ID), getActivity());
        }
        // One-shot: the next fix is saved as a remembered spot, then the flag clears.
        if (remeberthis) {
            remeberthis = false;
            double latitude=location.getLatitude();
            double longitude=location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            RequestManger.Rememberthisspot(getActivity(), this, latLng,1);
        }
    }
    @Override
    public void onMapLongClick(LatLng latLng) {
        // Guests, marked by a default id of "guest", cannot create anything from a long press.
        if(!loginsessionmap.get(LoginDetails.DEFAULT_ID).equals("guest")) {
            if (latLng != null) {
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.spot);
                // The spot marker is not stored in markers, so clicking it opens no popup, and the
                // next searchmap clears it.
                Marker longMarker = map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(largeIcon))
                        .position(latLng));
                // Reset so a static clue created from this point is saved without uploading an
                // image picked earlier (see request type 144).
                FileuploadVarible.clueimg_selected = false;

                // Selectoption gets the pressed point; this fragment is passed along, so the
                // replies of the chosen option come back to onResponseReceived.
                adtmap.Selectoption(getActivity(), this, latLng,getActivity());
            }
        }else{
            alert.showAlertDialog(getActivity(),"Failed!","Guest user can't create new channels  or static locations ", false);
        }
    }

    /**
     * Returning true consumes the click, so the library neither centres the camera nor shows its
     * own info window. The app popup opens only while on_btn is visible and saved data exists for
     * the marker id.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(MainActivity.on_btn.getVisibility()==View.VISIBLE) {
            if (marker.getId() != null) {
                if (markers != null && markers.size() > 0) {
                    if (markers.get(marker.getId()) != null) {
                        try {
                            JSONObject obj = new JSONObject(markers.get(marker.getId()));
                            showinfowindow(obj, getActivity());
                        } catch (Exception e) {
                            System.out.println("Exception e test " + e.getMessage());
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        // Zoom levels of 13 or less are neither shown on the scale bar here nor saved. A zoom
        // stored from this callback is therefore always above 13.
        if (cameraPosition.zoom > 13) {
            scaleView.update(cameraPosition.zoom, cameraPosition.target.latitude);
            manager.UpdateZoomLevel(String.valueOf(cameraPosition.zoom));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map is null until this callback runs, and the seek bar and map-type buttons use it.
        // Listeners are attached only once the map exists.
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        // Needs the location permission already granted, or the library throws SecurityException.
        map.setMyLocationEnabled(true);
        map.setOnMyLocationChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnCameraChangeListener(this);
        map.setOnMapLongClickListener(this);
        // The move and idle listeners update the scale bar at every zoom level, whereas
        // onCameraChange skips zoom 13 and below.
        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraChangeListener(this);
        // Terrain with traffic matches the terrain button marked selected in onViewCreated. The
        // terrain button is the only one that turns traffic on.
        map.setTrafficEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // The map style comes from the raw style_json resource and applies over the terrain type.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.style_json));
        // When tracking is on, the last reply is redrawn once the map is here.
        if(MainActivity.on_btn.getVisibility()==View.VISIBLE){
            searchmap(response, getActivity(),false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = map.getCameraPosition();
        scaleView.update(cameraPosition.zoom, cameraPosition.target.latitude);
    }

    @Override
    public void onCameraMove() {
        CameraPosition cameraPosition = map.getCameraPosition();
        scaleView.update(cameraPosition.zoom, cameraPosition.target.latitude);
    }

    /**
     * Downloads a directions reply off the main thread and hands it to a ParserTask. Callers build
     * the URL with MethodsManager.getDirectionsUrl. As a static nested class it holds no reference
     * to the fragment.
     */
    public static class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // A failed download returns "". The parser then fails on it and no line is drawn.
            String data = "";
            try {
                // downloadUrl runs in doInBackground, off the main thread; any exception is logged
                // and the empty text is returned.
                data = MethodsManager.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            // Replies with ZERO_RESULTS are not parsed, so any earlier route line stays.
            if(!result.contains("ZERO_RESULTS")&&!result.equals(null)) {
                parserTask.execute(result);
            }
        }
    }

    /**
     * Parses directions JSON off the main thread with DirectionsJSONParser into routes, each a
     * list of points keyed "lat" and "lng", then draws them as one red line on the main thread.
     */
    private static class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                // Any parse failure leaves routes null, and onPostExecute then draws nothing and
                // keeps the old line.
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result != null) {
                // Only one route line is kept: the previous one is removed before drawing.
                if (line != null) {
                    line.remove();
                }
                // points is shared by all routes and is not reset between them, so the line passes
                // through every point of every route.
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                PolylineOptions lineOptions = new PolylineOptions();
                for (int i = 0; i < result.size(); i++) {
                    List<HashMap<String, String>> path = result.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);}
                    lineOptions.addAll(points);
                    // The line is 4 pixels wide and red.
                    lineOptions.width(4);
                    lineOptions.color(Color.RED);
                }
               if(map!=null) {
                   if(points.size()!=0) {
                       // context must be the hosting Activity, set in onCreateView. No line is
                       // drawn once it is finishing.
                       if (!((Activity) context).isFinishing()) {
                           // Drawing polyline in the Google Map
                           line = map.addPolyline(lineOptions);
                       }
                   }
               }
            }
        }
    }


    /**
     * Adds a red dot per saved history point, titled with its update time. With showpath it first
     * redraws the channel from response, which clears older dots. This reads capitalised Lat/Lon
     * keys, unlike the lowercase ones in ShowHistoricalPosition.
     */
    public static void Plandirection(String s,Activity activity,Boolean showpath) {
        if (s!=null) {
            if(showpath) {
                searchmap(response, activity,false);
            }
                try {
                    JSONArray user_history = (new JSONObject(s))
                            .getJSONArray("User_history");
                    // One red dot is added per saved point; the dots are added on top of the
                    // current drawing.
                    for (int i = 0; i < user_history.length(); i++) {
                        JSONObject obj1 = user_history.getJSONObject(i);
                        Double lat = Double.parseDouble(obj1.getString("Lat"));
                        Double lon = Double.parseDouble(obj1.getString("Lon"));
                        LatLng point = new LatLng(lat, lon);
                        Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.reddot);
                        marker_direction = map.addMarker(new MarkerOptions()
                                .title(obj1.getString("update_time")).icon(BitmapDescriptorFactory.fromBitmap(largeIcon))
                                .position(point));
                        // marker_flag "0" makes the popup show only the time of this point.
                        obj1.put("marker_flag","0");
                        obj1.put("remove_flag","0");
                        markers.put(marker_direction.getId(),obj1.toString());

                    }
                } catch (Exception e) {
                    System.out.println("Exception e" + e.getMessage());
                }
        }
    }

    /**
     * Draws the breadcrumb dots from a get_trigger reply, one for each position of every requested
     * user id, each titled with its update time. It adds to the current drawing without clearing
     * it, and the entries saved in markers make each dot open the time-only popup.
     */
    public static void ShowHistoricalPosition(String s,Activity activity) {
        if (s!=null) {
                try {
                    Bitmap largeIcon = null;
                    JSONObject obj=new JSONObject(s);
                    String user_id=obj.getString("user_id");
                    // user_id is itself a JSON array string, and each id in it keys its own list
                    // under positions.
                    JSONArray array=new JSONArray(user_id);
                    JSONObject positions=obj.getJSONObject("positions");
                        for (int i=0;i<array.length();i++){
                        // toString turns each id into a key for positions, whether the array holds
                        // it as a number or as text.
                        JSONArray positionsarray = positions.getJSONArray(array.get(i).toString());
                        for (int j=0;j<positionsarray.length();j++){
                            JSONObject obj1 = positionsarray.getJSONObject(j);
                            Double lat = Double.parseDouble(obj1.getString("lat"));
                            Double lon = Double.parseDouble(obj1.getString("lon"));
                            String flag = obj1.getString("flag");
                            // Flag "0" yellow, "1" red, "2" offline. Any other flag reuses the
                            // previous point's icon.
                            if (flag.equals("0")) {
                                largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dotyellow);
                            } else if (flag.equals("1")) {
                                largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.reddot);
                            }else if (flag.equals("2")){
                                largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.offline);
                            }
                            LatLng point = new LatLng(lat, lon);
                            marker_direction = map.addMarker(new MarkerOptions()
                                    .title(obj1.getString("update_time")).icon(BitmapDescriptorFactory.fromBitmap(largeIcon))
                                    .position(point));
                            obj1.put("marker_flag","0");
                            obj1.put("remove_flag","0");
                            markers.put(marker_direction.getId(), obj1.toString());

                        }
                    }

                 } catch (Exception e) {
                    System.out.println("Exception history" + e.getMessage());
                }
        }
    }

    /**
     * Replaces container_body with the home screen and records the change under "tag" so Back
     * returns here.
     */
    public void Homefraggment() {

        HomeFragment fragment2 = new HomeFragment();
        FragmentManager fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2
                .beginTransaction();
        fragmentTransaction2.replace(R.id.container_body, fragment2).addToBackStack("tag");
        fragmentTransaction2.commit();
    }

    /**
     * Hide/View buttons appear only on public maps: is_view "1" offers Hide, anything else offers
     * View.
     */
    public static void Buttton_views(String maps_type,String is_view){
        if(maps_type.equals("public")){
            if (is_view.equals("1")){
                btn_hide.setVisibility(View.VISIBLE);
                btn_view.setVisibility(View.GONE);
            }else{
                btn_hide.setVisibility(View.GONE);
                btn_view.setVisibility(View.VISIBLE);
            }
        }else{
            btn_hide.setVisibility(View.GONE);
            btn_view.setVisibility(View.GONE);
        }
    }

    /**
     * One local row per (name, joinkey). tem[0] is the row id and tem[1] the stored JSON, which is
     * extended with the new point; with no row, a new one is started.
     */
    public static void Update_history(String name,String joinkey,String lat,String lon){
        tempres=helper.GetID(name,joinkey);
        if(tempres.size()>0) {
            String[] tem=tempres.get(0);
            // MakejsonString gets the stored JSON, the new point and the static last_seen of the
            // member being drawn; with null it starts a new record instead.
            String response= MethodsManager.MakejsonString(tem[1],lat,lon,last_seen);
            helper.updateData(Integer.parseInt(tem[0]),response);
        }else {
            String response=MethodsManager.MakejsonString(null,lat,lon,last_seen);
            helper.insertData(name,joinkey,response);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped file is read from
        // FileuploadVarible.f, not from the returned Uri, so that field must name the same file
        // AlertDialogues.Getfile() gave UCrop.
        if (resultCode == Activity.RESULT_OK&&requestCode ==UCrop.REQUEST_CROP) {
            UCrop.getOutput(data);
            userfile = FileuploadVarible.f.getAbsolutePath();
            fileselected = true;
            FileuploadVarible.picturepath = userfile;
            FileuploadVarible.clueimg_selected = true;
            fileselected = true;
            new AlertDialogText(getActivity(), this);
            adtmap.showAlertText(getActivity(),getActivity().getResources().getString(R.string.creategroup),true,0);
            } else if (resultCode == UCrop.RESULT_ERROR) {

                // Reached for any request code returning UCrop.RESULT_ERROR, because this test
                // comes before the gallery and camera tests.
                final Throwable   cropError = UCrop.getError(data);
                System.out.println("crop image error "+cropError);
            }

        else if (requestCode == GALLERY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The source Uri is kept in AlertDialogues.uri before cropping starts.
            AlertDialogues.uri = data.getData();
            // Crops to a square (9:9) no larger than 100 x 100 px. UCrop returns to this fragment
            // with its crop request code, handled at the top.
            UCrop.of(data.getData(), Uri.parse(AlertDialogues.Getfile()))
                    .withAspectRatio(9, 9)
                    .withMaxResultSize(100, 100)
                    .start(getContext(),MapFragment.this);
        }
        else if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // The camera result carries only a small bitmap in the "data" extra; getImageUri
            // stores it so that UCrop can read it through a Uri.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Uri tempUri = alertdialogue.getImageUri(getActivity(), imageBitmap);
            UCrop.of(tempUri, Uri.parse(AlertDialogues.Getfile()))
                    .withAspectRatio(9, 9)
                    .withMaxResultSize(100, 100)
                    .start(getContext(),MapFragment.this);
        }else if (requestCode == CROPING_CODE){
            try {
                // This path accepts any result code; only the file's existence is checked.
                if (FileuploadVarible.f.exists()) {
                    userfile = FileuploadVarible.f.getAbsolutePath();
                    FileuploadVarible.picturepath = userfile;
                    FileuploadVarible.clueimg_selected = true;
                    fileselected = true;
                    new AlertDialogText(getActivity(), this);
                    adtmap.showAlertText(getActivity(),getActivity().getResources().getString(R.string.creategroup),true,0);
                } else {
                    Toast.makeText(getActivity()
                                    .getApplicationContext(),
                            "Error while saving image", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception e"+e.getMessage());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
          // homesearch and share are one-shot requests set before this fragment opens. Each turns
          // zoomstatus off so the first location fix does not move the camera away.
          if(homesearch){
              zoomstatus=false;
              homesearch=false;
              // The box shows the previous sRouteText even when launchtype "2" swaps
              // AssignValues.searchkey in for the request.
              ed_search.setText(sRouteText);
              if(AssignValues.launchtype.equals("2")){
                  sRouteText=AssignValues.searchkey;
              }
              // No search while current_channel holds the "No Maps Joined" placeholder text.
              if(!AssignValues.current_channel.equals("No Maps Joined")) {
                  RequestManger.SerachMap(getActivity(),user_id,sRouteText,allowed,this);
              }
          }
          if(share){
              zoomstatus=false;
              share=false;
            // QuickSahre gets the shared value from HomeFragment.shared and the user id.
            adtmap.QuickSahre(getActivity(),HomeFragment.shared,user_id);
          }
          // With tracking on and a channel id shown, the current channel is redrawn from the
          // cached reply.
          if(MainActivity.on_btn.getVisibility()==View.VISIBLE) {
              shareid=MainActivity.txt_shareid.getText().toString();
              if (!shareid.isEmpty()) {
                  zoomstatus = false;
                  searchmap(WebserviceResponse.respopnse, getActivity(), false);
              }
          }
        }

    private void initializeMap() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A count of zero or less shows an empty badge.
        if (helper.GetNotific() > 0) {
            txt_noticnt.setText(String.valueOf(helper.GetNotific()));
        } else {
            txt_noticnt.setText("");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Popup for a clicked marker, chosen by the JSON saved with it: remove_flag "1" opens clue
     * details, "2" shows nothing, anything else opens this dialog. marker_flag "1" fills the
     * member profile; otherwise only the time of a history point is shown. Any missing key ends in
     * the catch and no dialog appears.
     */
    public static void showinfowindow(final JSONObject obj,final Activity activity) {
        final BussinesscardActivities business=new BussinesscardActivities(activity);
        // manager and breadcrumbsessionmap are replaced with fresh reads, so the dialog shows the
        // tracker state saved at the moment of the click.
        manager = new TrackerManager(activity);
        final HashMap<String,String> trackmap=manager.getTrackerDetails();
        breadcrumbsessionmap=manager.getBreadcrumbDetails();
        final String trackmapid=trackmap.get(TrackerManager.TRACK_CHANNEL);
        final String Track_id=trackmap.get(TrackerManager.TRACK_ID);
        final String Track_onoff=trackmap.get(TrackerManager.TRACK_ONOFF);
        try {
            final String remove_flag = obj.getString("remove_flag");
            System.out.println("remove flag " + remove_flag);
            if (remove_flag.equals("1")) {
                AlertDialogText alert=new AlertDialogText();
                Cluesshowinfo.activity=activity;
                Cluesshowinfo.frag=fragments;
                Cluesshowinfo.user_id=user_id;
                Cluesshowinfo.obj=obj;
                alert.show_clue_details();
            } else if (!remove_flag.equals("2")) {

                LayoutInflater mInflater = LayoutInflater.from(activity);
                View view = mInflater.inflate(R.layout.user_profile, null);
                TextView txt_username = (TextView) view.findViewById(R.id.txt_username);
                TextView txt_lastseen = (TextView) view.findViewById(R.id.txt_lastseen);
                final TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
                final TextView txt_accuracy = (TextView) view.findViewById(R.id.txt_accuracy);
                final TextView txt_altitude = (TextView) view.findViewById(R.id.txt_altitude);
                final TextView txt_direction = (TextView) view.findViewById(R.id.txt_direction);
                final TextView txt_speed = (TextView) view.findViewById(R.id.txt_speed);
                final CheckBox cb_planroute = (CheckBox) view.findViewById(R.id.cb_planroute);
                final TextView txt_googlemap = (TextView) view.findViewById(R.id.txt_googlemap);
                LinearLayout lin_googlemap = (LinearLayout) view.findViewById(R.id.lin_googlemap);
                LinearLayout lin_planroute = (LinearLayout) view.findViewById(R.id.lin_planroute);
                TextView text_phone = (TextView) view.findViewById(R.id.txt_phoneno);
                TextView txt_email = (TextView) view.findViewById(R.id.txt_mailid);
                TextView txt_cntnme = (TextView) view.findViewById(R.id.txt_cntnme);
                img_profile = (ImageView) view.findViewById(R.id.img_profile);
                ImageView img_call = (ImageView) view.findViewById(R.id.img_call);
                ImageView img_sms = (ImageView) view.findViewById(R.id.img_sms);
                ImageView img_mail = (ImageView) view.findViewById(R.id.img_email);
                final TextView txt_coorinate = (TextView) view.findViewById(R.id.txt_coorinate);
                TextView txt_forceupdate = (TextView) view.findViewById(R.id.txt_forceupdate);
                LinearLayout lin_viewpath = (LinearLayout) view.findViewById(R.id.lin_viewpath);
                final CheckBox box = (CheckBox) view.findViewById(R.id.cb_showpath);
                TextView txt_history = (TextView) view.findViewById(R.id.show_historical);
                ScrollView scroll_popup=(ScrollView)view.findViewById(R.id.scroll_pop);
                CheckBox cb_track=(CheckBox)view.findViewById(R.id.cb_track);
                final CheckBox cb_breadcrumbs = (CheckBox) view.findViewById(R.id.show_breadcrumbs);
                TextView txt_close=(TextView) view.findViewById(R.id.txt_close);
                LinearLayout layout=(LinearLayout)view.findViewById(R.id.lin_close);
                final ImageView img_clipboard=(ImageView)view.findViewById(R.id.clipboardcopy);
                TextView txt_displayname=(TextView)view.findViewById(R.id.txt_displayname);
                TextView txt_channelid=(TextView)view.findViewById(R.id.txt_channelid);
                final TextView utm_coorinate=(TextView)view.findViewById(R.id.utm_coorinate);
                TextView txt_sensorspeed=(TextView)view.findViewById(R.id.txt_sensorspeed);
                TextView conct=(TextView)view.findViewById(R.id.conct);
                TextView text=(TextView)view.findViewById(R.id.text);
                LinearLayout lin_contcard=(LinearLayout)view.findViewById(R.id.lin_contcard);
                ImageView imghand=(ImageView)view.findViewById(R.id.imghand);
                ImageView img_sos=(ImageView)view.findViewById(R.id.img_sos);
                ImageView img_alarm=(ImageView)view.findViewById(R.id.img_alarm);
                ImageView img_walkitalkie=(ImageView)view.findViewById(R.id.img_walkitalkie);
                ImageView   img_connect=(ImageView)view.findViewById(R.id.img_connect);
                final RadioGroup radgroup_breadcrumb=(RadioGroup)view.findViewById(R.id.radgroup_breadcrumb) ;
                final RadioButton cb_twentyfour=(RadioButton)view.findViewById(R.id.cb_twentyfour);
                final RadioButton cb_tenmin=(RadioButton)view.findViewById(R.id.cb_tenmin);
                final RadioButton cb_24detail=(RadioButton)view.findViewById(R.id.cb_24detail);
                String time_lim=breadcrumbsessionmap.get(TrackerManager.BreadCrumb_LIMIT);
                // The dialog is built with the static context, not with the activity parameter.
                AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(
                        context);
                alertDialogBuild.setView(view);
                final AlertDialog alertdialog = alertDialogBuild.create();

                // Breadcrumb limit to radio button: "" or "1" ten minutes, "2" twentyfour, "3"
                // detailed. All are cleared when tracking is off.
                if(Track_onoff.equals("1")){
                    if(time_lim.equals("")){
                        cb_tenmin.setChecked(true);
                    }else if(time_lim.equals("1")){
                        cb_tenmin.setChecked(true);
                    }else if(time_lim.equals("2")){
                        cb_twentyfour.setChecked(true);
                    }else if(time_lim.equals("3")){
                        cb_24detail.setChecked(true);
                    }
                }else{
                    radgroup_breadcrumb.clearCheck();
                }
                String marker_flag = obj.getString("marker_flag");
                if (marker_flag.equals("1")) {
                    JSONObject user=obj.getJSONObject("user");
                    JSONObject profile=user.getJSONObject("profile");
                    final String profile_image=profile.getString("profile_image");
                    userflag=profile.getString("flag");
                    final String name=profile.getString("default_id");
                    final String phone=profile.getString("phonenumber");
                    username=profile.getString("display_name");
                    final String email=profile.getString("email");
                    final String users_id=profile.getString("id");
                    JSONObject account=user.getJSONObject("account");
                    String userplan=account.getString("plan_name");
                    usertype=profile.getString("user_type");
                    JSONObject group=user.getJSONObject("group");
                    final String joinkey= group.getString("join_key");
                    final String description=group.getString("description");
                    last_seen=group.getString("last_seen_time");
                    JSONObject pos=user.getJSONObject("position");
                    final String lat=pos.getString("lat");
                    final String lon=pos.getString("lon");
                    String accuracy=pos.getString("accuracy");
                    String altitude=pos.getString("altitude");
                    String speed=pos.getString("speed");
                    String bearing=pos.getString("bearing");
                    String sensor_speed=pos.getString("sensor_speed");
                    String is_show=profile.getString("is_show");
                    String is_contact=profile.getString("is_contact");
                    // last_seen_time is converted as received, whereas history update_time is
                    // divided by 1000 first.
                    last_seen = MethodsManager.getDateCurrentTimeZone(Long.parseLong(last_seen));
                    // The address lookup result goes into the static localcity.
                    localcity = MethodsManager.GetAddress(activity,Double.parseDouble(lat),Double.parseDouble(lon));
                    // For the admin, the popup shows the channel description and stores the admin
                    // position used as the plan-route origin.
                    if(usertype.equals("admin")){
                        adminlat=lat;
                        adminlon=lon;
                        username=description;
                    }
                    // The plan-route box is checked before its listener is attached below, so this
                    // first check does not send a route request. cb_track and the breadcrumb radio
                    // buttons rely on the same order.
                    if(users_id.equals(planroutesessionmap.get(TrackerManager.PLANROUTE_ID))){
                        cb_planroute.setChecked(true);
                    }

                    SpannableString ph_un = new SpannableString(phone);
                    ph_un.setSpan(new UnderlineSpan(), 0, ph_un.length(), 0);
                    // The hemisphere letters are fixed text, not taken from the sign: lat 40.7,
                    // lon -74.0 gives "40.7 'N -74.0 'W".
                    final String coordinate=lat+" 'N "+lon+" 'W";
                    SpannableString email_un = new SpannableString(email);
                    email_un.setSpan(new UnderlineSpan(), 0, email_un.length(), 0);
                    txt_username.setText(username);
                    txt_lastseen.setText(last_seen);
                    txt_coorinate.setText(coordinate);
                    text_phone.setText(ph_un);
                    txt_email.setText(email_un);
                    txt_cntnme.setText(username);
                    txt_channelid.setText(name);
                    txt_displayname.setText(username);
                    // Units are appended as labels only; the values are shown as received.
                    txt_accuracy.setText(accuracy+"\nFeet");
                    txt_altitude.setText(altitude+"\nFeet");
                    txt_speed.setText(speed+"\nkm/h");
                    txt_sensorspeed.setText("Sensor Speed "+sensor_speed+"\tkm/h");
                    txt_direction.setText(bearing);
                    if(is_show.equals("1")){
                    if (!profile_image.equals("")) {
                        // Both caches are bypassed so a changed profile picture shows at once.
                        Picasso.with(activity).load(profile_image)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.profpic).
                                into(img_profile);
                    }
                    }else{
                        img_profile.setImageResource(R.drawable.profpic);
                    }
                    if(is_contact.equals("1")){
                        conct.setVisibility(View.VISIBLE);
                        lin_contcard.setVisibility(View.VISIBLE);
                        imghand.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                    }else{
                        // INVISIBLE rather than GONE keeps the card's space, so the dialog height
                        // does not change.
                        conct.setVisibility(View.INVISIBLE);
                        lin_contcard.setVisibility(View.INVISIBLE);
                        imghand.setVisibility(View.INVISIBLE);
                        text.setVisibility(View.INVISIBLE);
                    }
                    // The UTM text comes from CoordinateConversion; it is shown next to the
                    // lat/lon text and copied to the clipboard with it.
                    CoordinateConversion conversion = new CoordinateConversion();
                    utm_coorinate.setText(conversion.latLon2UTM(Double.parseDouble(lat),Double.parseDouble(lon)));
                    if(Track_onoff.equals("1")&&trackmapid.equals(joinkey)&&Track_id.equals(users_id)){
                        cb_track.setChecked(true);
                    }
                    lin_googlemap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            // Shows the member's default id on the map through
                            // BussinesscardActivities after the dialog closes.
                            business.showongooglemap(name);
                        }
                    });
                    lin_planroute.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                         }
                    });
                    // Checking the box saves this member as the plan-route target and requests a
                    // route from the admin's position to the member; unchecking clears the saved
                    // target. The dialog closes in both cases.
                    cb_planroute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            alertdialog.dismiss();
                            if(isChecked){
                                manager.UpdatePlanRouteDetail(users_id);
                                LatLng  destCurr= new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
                                // adminlat/adminlon must already be set by an admin marker or
                                // popup, or parseDouble throws.
                                LatLng orgLtLng= new LatLng(Double.parseDouble(adminlat), Double.parseDouble(adminlon));
                                String url = MethodsManager.getDirectionsUrl(orgLtLng, destCurr);
                                DownloadTask downloadTask = new DownloadTask();
                                downloadTask.execute(url);
                            }else{
                                manager.TurnOFFPlanRoute();
                            }
                        }
                    });

                    txt_direction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Call, SMS and mail actions close the dialog first, then hand the member's
                    // phone number or email to BussinesscardActivities.
                    img_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            business.phone(phone);
                        }
                    });
                    text_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            business.phone(phone);
                        }
                    });
                    img_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            business.sms(phone);
                        }
                    });
                    txt_email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            business.sendmail(email);
                        }
                    });
                    img_mail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            business.sendmail(email);
                        }
                    });
                    txt_forceupdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            // Asks the server to send this member a forced update notification;
                            // the Send_ForceNotification reply resends the own position.
                            RequestManger.Send_ForceNotification(activity, users_id, joinkey);
                        }
                    });
                    lin_viewpath.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertdialog.dismiss();
                            // The local history is keyed by default id and join key, the same pair
                            // Update_history writes; with no row, nothing is drawn.
                            tempres= helper.GetID(name,joinkey);
                            if(tempres.size()>0){
                                String[] tem= tempres.get(0);
                                // showpath true redraws the channel from the cached reply first,
                                // then adds the saved path dots.
                                Plandirection(tem[1],activity,true);
                            }
                        }
                        });
                    txt_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // time_limit stays "0" unless the ten-minute ("1") or detailed ("3")
                            // option is checked.
                            String time_limit="0";
                            alertdialog.dismiss();
                            String[] userids= new String[1];
                            userids[0]=users_id;
                            String jsonid= MethodsManager.Getjsonuserid(userids);
                            if(!cb_twentyfour.isChecked()){
                                if(cb_tenmin.isChecked()){
                                    time_limit="1";
                                }else if(cb_24detail.isChecked()){
                                    time_limit="3";
                                }
                            }
                            // Sent whether or not tracking is on. With twentyfour checked the
                            // limit is "0", although checking that radio stores "2" as the saved
                            // limit.
                            RequestManger.get_trigger_positions(activity, jsonid,fragments,time_limit);
                        }
                    });
                    radgroup_breadcrumb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            String time_limit="";
                            if (checkedId ==R.id.cb_tenmin){
                                time_limit="1";
                            }else if(checkedId==R.id.cb_twentyfour){
                                time_limit="2";
                            }else if(checkedId==R.id.cb_24detail){
                                time_limit="3";
                            }
                            // Stores this member's position as the track target that searchmap
                            // moves the camera to.
                            FileuploadVarible.lat=Double.parseDouble(lat);
                            FileuploadVarible.lon=Double.parseDouble(lon);
                            String[] userids= new String[1];
                            userids[0]=users_id;
                            String jsonid= MethodsManager.Getjsonuserid(userids);
                            HashMap<String,String> trackmap=manager.getTrackerDetails();
                            alertdialog.dismiss();
                            manager.UpdateBreadcrumbDetail(time_limit);
                            // Positions are requested only while tracking is on. clearCheck in the
                            // untrack path fires this listener with id -1, so time_limit is ""
                            // there.
                            if(!trackmap.get(TrackerManager.TRACK_ONOFF).equals("0")){
                                RequestManger.get_trigger_positions(activity, jsonid,fragments,time_limit);
                            }
                        }
                    });
                    cb_track.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            String time_limit="";
                            if(b){
                                FileuploadVarible.turnofftracking=false;
                                img_trackoff.setImageResource(R.drawable.targetblue);
                                // The tracker is saved with this member's id, track type "0" and
                                // the member's channel, which makes searchmap follow this member.
                                manager.UpdateTrackerDetail(users_id, "0", joinkey);
                                // If the radio button was not already checked, this fires the
                                // group listener above. That listener dismisses the dialog and
                                // saves the limit.
                                cb_tenmin.setChecked(true);
                                if(cb_tenmin.isChecked()||cb_twentyfour.isChecked()||cb_24detail.isChecked()){
                                    if(cb_tenmin.isChecked()){
                                        time_limit="1";
                                    }else if (cb_twentyfour.isChecked()){
                                        time_limit="2";
                                    }else if( cb_24detail.isChecked()){
                                        time_limit="2";
                                    }
                                    String[] userids= new String[1];
                                    userids[0]=users_id;
                                    String jsonid= MethodsManager.Getjsonuserid(userids);

                                    RequestManger.get_trigger_positions(activity,jsonid,fragments,time_limit);
                                    }else{
                                    cb_tenmin.setChecked(true);
                                }
                            }else {
                                // Unchecking turns tracking off, swaps the track-off icon, clears
                                // the breadcrumb choice and its saved limit, and resets the
                                // tracker through UpdateTracker.
                                FileuploadVarible.turnofftracking=true;
                                img_trackoff.setImageResource(R.drawable.views);
                                radgroup_breadcrumb.clearCheck();
                                manager.UpdateBreadcrumbDetail("");
                                manager.UpdateTracker();
                            }
                        }
                    });

                   img_clipboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With lat 40.7 and lon -74.0 the copied text starts "GPS : 40.7 'N
                            // -74.0 'W", followed by a new line, "UTM : " and the UTM text.
                            String clipboradstring="GPS : "+coordinate+"\nUTM : "+utm_coorinate.getText().toString();
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label",clipboradstring);
                            // Blue marks the copied fields until OK restores white.
                            txt_coorinate.setBackgroundColor(Color.BLUE);
                            utm_coorinate.setBackgroundColor(Color.BLUE);
                            clipboard.setPrimaryClip(clip);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setTitle("Text Copied");
                            builder.setPositiveButton(" Ok ",new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    txt_coorinate.setBackgroundColor(Color.WHITE);
                                    utm_coorinate.setBackgroundColor(Color.WHITE);

                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();


                        }
                    });
                    // The member view hides the single time line and shows the scroll area; the
                    // history view below does the opposite.
                    txt_time.setVisibility(View.GONE);
                    scroll_popup.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("obj " + obj);
                    String update_time = obj.getString("update_time");
                    String speed = obj.getString("speed");
                    // update_time is divided by 1000 to match last_seen_time: 1500000000000
                    // becomes 1500000000.
                    last_seen = MethodsManager.getDateCurrentTimeZone(Long.parseLong(update_time)/1000);
                    txt_time.setText("Position updated at \n " + last_seen);
                    txt_time.setVisibility(View.VISIBLE);
                    scroll_popup.setVisibility(View.GONE);
                }
                // The close text dismisses the dialog in both the member and history views.
                txt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertdialog.dismiss();
                    }
                });
                alertdialog.show();
                // img_profile is static, so this listener belongs to the latest dialog's image
                // view.
                img_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bitmap= ((BitmapDrawable)img_profile.getDrawable()).getBitmap();
                        ImagePreview imgprew=new ImagePreview();
                        imgprew.PreviewImage(activity,bitmap);
                    }
                });
                img_walkitalkie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a fixed store page with ACTION_VIEW through the static context.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.loudtalks"));
                        context.startActivity(browserIntent);
                    }
                });
                img_connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and position 5 are set before MainActivity starts, so both are
                        // in place when it reads them.
                        NotificationsFragment.is_openaddmsg=true;
                        MainActivity.currentposition=5;
                        Intent in_main=new Intent(activity,MainActivity.class);
                        activity.startActivity(in_main);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception " + e.getMessage());
        }
    }

    /**
     * Fills the shared MapDetails for a new channel (is_edit false) named randomid before the
     * request.
     */
    public void Createcustommap(String randomid) {
        MapDetails.user_id=user_id;
        MapDetails.channelid=randomid;
        MapDetails.displayname="";
        MapDetails.group_profilimage=loginsessionmap.get(LoginDetails.PROFILE_IMG);
        MapDetails.maptype="Private";
        MapDetails.locationtype="mobile";
        MapDetails.is_edit=false;
        MapDetails.issaved=true;
        MapDetails.password="";
        MapDetails.frag=this;
        // The get_own_channel reply goes to onResponseReceived, which hands it to CreateCustomid.
        RequestManger.get_own_channel(getActivity(),MapDetails.frag,MapDetails.user_id);
    }

    /**
     * The snapshot arrives asynchronously. It is saved to MediaStore with the current millis as
     * both title and description.
     */
    public void captureScreen(final Activity activity, final GoogleMap mMap) {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                try {
                    // The device vibrates for half a second once the snapshot is ready, before it
                    // is saved.
                    Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    v.vibrate(500);
                    // insertImage saves the bitmap in the device's image collection and returns
                    // its content URI as text.
                    String ImagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), snapshot, String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()));
                    Uri ress = Uri.parse(ImagePath);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("screen shot is stored in the \"Pictures\" folder")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {


                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mMap.snapshot(callback);
    }

    /**
     * Inner, not static, so its dialogs can use the fragment's getActivity, getFragmentManager,
     * user_id, selectedoption, citys and postalcode. Each dialog closes itself before acting on a
     * choice.
     */
    public class Mapoption {
        Context context;

        public Mapoption(Context context) {
            this.context = context;
        }

        /**
         * The first chooser: own maps open Mymap, joining opens Joinmap.
         */
        public void Chooseoption() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.map_options, null);
            builder.setView(view);
            LinearLayout lin_mymap = (LinearLayout) view
                    .findViewById(R.id.lin_mymap);
            LinearLayout linearjoin = (LinearLayout) view
                    .findViewById(R.id.lin_join);
            LinearLayout lin_close = (LinearLayout) view
                    .findViewById(R.id.lin_close);
            final AlertDialog alert = builder.create();
            lin_mymap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    Mymap();
                }
            });
            linearjoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    Joinmap();
                }
            });
            lin_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Offers editing the profile, the saved maps list, or creating a map through GetMapIDonMap
         * with this fragment as the listener.
         */
        public void Mymap() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.mymapsid, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            LinearLayout lin_edit = (LinearLayout) view.findViewById(R.id.lin_editprfile);
            lin_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Profile fragment = new Profile();
                    fragment(fragment);
                }
            });
            LinearLayout lin_savedmap = (LinearLayout) view.findViewById(R.id.lin_savedmap);
            lin_savedmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    MyMapsFragment fragment = new MyMapsFragment();
                    fragment(fragment);
                }
            });

            LinearLayout createmaps=(LinearLayout)view.findViewById(R.id.createmaps);
            createmaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    RequestManger.GetMapIDonMap(getActivity(),MapFragment.this);
                }
            });
            dialog.show();
        }
        /**
         * Offers six join choices as separate RadioButtons, kept exclusive by hand because they
         * are not in one group; the Join button acts on selectedoption.
         */
        public void Joinmap() {
            final BussinesscardActivities business=new BussinesscardActivities(getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.joined_maps, null);
            final RadioButton txt_joinmap1    = (RadioButton) view.findViewById(R.id.txt_joinmap1);
            final  RadioButton ra_city = (RadioButton)view.findViewById(R.id.ra_city);
            final RadioButton ra_postalcode=(RadioButton)view.findViewById(R.id.ra_postalcode);
            final RadioButton ra_localmap=(RadioButton)view.findViewById(R.id.ra_localmap);
            final RadioButton ra_createcustomap=(RadioButton)view.findViewById(R.id.ra_createcustomap);
            final RadioButton ra_emergencymap=(RadioButton)view.findViewById(R.id.ra_emergencymap);
            ImageView img_mapg=(ImageView)view.findViewById(R.id.img_mapg);
            ImageView img_emergencymap=(ImageView)view.findViewById(R.id.img_emergencymap);
             TextView txt_joined=(TextView)view.findViewById(R.id.txt_joined);
             TextView txt_cancel=(TextView)view.findViewById(R.id.txt_cancel);
            // The first choice is labelled with the current share id and starts checked.
            txt_joinmap1.setText(MainActivity.txt_shareid.getText().toString());
            txt_joinmap1.setChecked(true);
            // selectedoption: 1 current channel, 2 city, 3 postal code, 4 local maps, 5 custom
            // map, 6 emergency call. Each radio handler keeps exactly one checked and this value
            // in step.
            selectedoption=1;
            builder.setView(view);
            final AlertDialog  dialog = builder.create();
            // The Geocoder uses the device locale, so the address lines follow that locale's
            // format.
            Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                {
                    // curlat/curlon are null until the first location fix. Unboxing then throws
                    // NullPointerException, caught below, and the city and postal labels stay as
                    // they were.
                    List<Address> address = geoCoder.getFromLocation(curlat, curlon, 1);
                    int maxLines = address.get(0).getMaxAddressLineIndex();
                    // City is the first word of the second-to-last address line with its last
                    // character dropped; postal code is the last word. "Springfield, IL 62701"
                    // gives "Springfield" and "62701".
                    String  city = address.get(0).getAddressLine(maxLines - 1);
                    String[] cityindx = city.split(" ");
                    citys = cityindx[0].substring(0, cityindx[0].length() - 1);
                    postalcode = cityindx[cityindx.length-1];
                    ra_city.setText(citys);
                    ra_postalcode.setText(postalcode);
                }
            }
            catch (IOException e) { System.out.println("Exception herere"+e.getMessage());}

              catch (NullPointerException e) {
                    System.out.println("exception "+e.getMessage());
               }
            txt_joinmap1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedoption=1;
                    txt_joinmap1.setChecked(true);
                    ra_city.setChecked(false);
                    ra_postalcode.setChecked(false);
                    ra_localmap.setChecked(false);
                    ra_createcustomap.setChecked(false);
                    ra_emergencymap.setChecked(false);
                }
            });

            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ra_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedoption=2;
                    ra_city.setChecked(true);
                    txt_joinmap1.setChecked(false);
                    ra_postalcode.setChecked(false);
                    ra_localmap.setChecked(false);
                    ra_createcustomap.setChecked(false);
                    ra_emergencymap.setChecked(false);
                }
            });

            ra_postalcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedoption = 3;
                    ra_postalcode.setChecked(true);
                    txt_joinmap1.setChecked(false);
                    ra_city.setChecked(false);
                    ra_localmap.setChecked(false);
                    ra_createcustomap.setChecked(false);
                    ra_emergencymap.setChecked(false);

                }
            });

            ra_localmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedoption=4;
                    ra_localmap.setChecked(true);
                    txt_joinmap1.setChecked(false);
                    ra_city.setChecked(false);
                    ra_postalcode.setChecked(false);
                    ra_createcustomap.setChecked(false);
                    ra_emergencymap.setChecked(false);
                }
            });

            ra_createcustomap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedoption=5;
                    ra_createcustomap.setChecked(true);
                    txt_joinmap1.setChecked(false);
                    ra_city.setChecked(false);
                    ra_postalcode.setChecked(false);
                    ra_localmap.setChecked(false);
                    ra_emergencymap.setChecked(false);
                }

            });
            ra_emergencymap.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    selectedoption=6;
                    ra_emergencymap.setChecked(true);
                    txt_joinmap1.setChecked(false);
                    ra_city.setChecked(false);
                    ra_postalcode.setChecked(false);
                    ra_localmap.setChecked(false);
                    ra_createcustomap.setChecked(false);
                }

            });

            txt_joined.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(selectedoption==1){
                        // Choice 1 opens a fixed web page with ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tracker.example//search/sample"));
                        startActivity(intent);

                    }else if (selectedoption==2){
                        // citys/postalcode stay null when geocoding failed, which leads to the
                        // not-found alert.
                        if(citys != null && !citys.equals("")) {
                            RequestManger.SerachMap(getActivity(), user_id, citys, "no",MapFragment.this);
                        }else {
                            alert.showAlertDialog(getActivity(), "Failed ",
                                    "city name not found.", false);
                        }

                     } else if(selectedoption==3){
                        if (postalcode != null && !postalcode.equals("")) {
                            RequestManger.SerachMap(getActivity(), user_id, postalcode, "no",MapFragment.this);
                        }else {
                            alert.showAlertDialog(getActivity(), "Failed ",
                                    "postalcode not found.", false);
                        }
                    }else if(selectedoption==4){
                        // requesttype 2 is set on the static field before the saved-maps screen is
                        // created.
                        MyMapsFragment.requesttype=2;
                        MyMapsFragment fragment=new MyMapsFragment();
                        fragment(fragment);
                     }else if(selectedoption==5){
                        // Choice 5, like img_mapg, requests a new map id with this fragment as the
                        // listener.
                        RequestManger.GetMapID(getActivity(),MapFragment.this);
                     }else if(selectedoption==6){
                        // Choice 6, like img_emergencymap, dials the emergency number through
                        // BussinesscardActivities.
                        business.phone("911");
                    }
                }
            });
            img_mapg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    RequestManger.GetMapID(getActivity(),MapFragment.this);
                }
            });

            img_emergencymap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                   business.phone("911");
                }
            });
            dialog.show();
        }
        /**
         * Replaces container_body with the given screen and adds the change to the back stack
         * under "tag".
         */
        public void fragment(Fragment fragment) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack("tag");
            fragmentTransaction.commit();
        }
    }
}
