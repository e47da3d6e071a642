/*
 * Builds and shows the app's pop-up dialogs: creating a map or clue, creating, editing, switching
 * or deleting a custom map ID, quick sharing, choosing a spot option, opening the website, showing
 * contact and clue cards, and confirming deletes, blocks, plan changes and protected joins. Each
 * dialog inflates a layout, wires click listeners and passes the user's choice to a static
 * RequestManger call. Shared state sits in static fields here (activity, fragment, lat, lan, type,
 * alertdialog) and in static holders such as MapDetails, ClueDetails, FileuploadVarible and
 * PasswordProtectedDetails. Most dialogs store themselves in the static alertdialog, so a listener
 * dismisses whatever dialog that field holds when it is clicked. The two-argument constructor must
 * run first, because several dialogs inflate from context1 and send requests with the static
 * activity and fragment.
 */
package com.evmemex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.activity.HomeFragment;
import androidhive.info.evmemex.activity.MainActivity;
import androidhive.info.evmemex.activity.MapFragment;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.BlockMembers;
import androidhive.info.evmemex.common.ClueDetails;
import androidhive.info.evmemex.common.Contactinformation;
import androidhive.info.evmemex.common.DeletMembers;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.PasswordProtectedDetails;
import androidhive.info.evmemex.model.ChannelsDetails;
import androidhive.info.evmemex.model.Cluesshowinfo;

import com.Image.ImageLoader;
import com.Image.ImagePreview;
import com.google.android.gms.maps.model.LatLng;
import com.evmemex.GOOGLE.CoordinateConversion;
import com.evmemex.GOOGLE.GeocodingLocation;
import com.evmemex.R;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AlertDialog Utility to get Text Values from User, Display message using
 * AlertDialog
 * <p/>
 */
public class AlertDialogText extends DialogFragment {
    private static final int CONTENT_VIEW_ID = 10101010;
    /**
     * Protection values for the map being created or saved, as strings "0" or "1" plus the
     * password text; the create and save handlers in CreateCustomid set them just before calling
     * RequestManger.
     */
    static String password;
    static String is_password_protected;
    static String is_allow_deny;
    /**
     * Default request values; the map-type radio group in showAlertText and the create handler in
     * CreateCustomid overwrite them with "private"/"public" and "mobile"/"static".
     */
    public static String locationtype = "Mobile", type = "private";
    /**
     * Static so that the input fields of the latest showAlertText dialog can be reached from
     * outside this instance; each showAlertText call rebinds them to freshly inflated views.
     */
    public static EditText etName, JoinText;
    /**
     * Coordinates and map or clue details travel as strings; the mobile branches set lat and lan
     * to "" before a request, and the clue dialog prints them as they stand, so a null value shows
     * as the text "null".
     */
    public static String lan, lat, notes, clue_image = "", mapid, map_name, mapdesc;
    /**
     * When staticmap is true, the create-map form hides the location and type radios and creates
     * the map at lat/lan through Creatstaticmap instead of CreateMap.
     */
    public static Boolean staticmap = false, is_image = false;
    /**
     * Set by the two-argument constructor and used as the context of most RequestManger calls;
     * being static, the most recently constructed instance decides them for every instance.
     */
    public static Activity activity;
    public static Fragment fragment;
    RadioButton radiostaticloc, raprivate, rapublic, racustom;
    /**
     * Holds whichever dialog was created last by showAlertText, CreateCustomid, QuickSahre,
     * Selectoption, gotowebsite or SendrequesttoPasswordProtection; listeners read this field at
     * click time, not at creation time.
     */
    static AlertDialog alertdialog;
    AlertDialog.Builder alertDialogBuild;
    Button btn_submit;
    RadioGroup addRadio, mapRadio;
    EditText ed_address;
    /**
     * Reassigned at the start of each dialog method, so they always refer to the context of the
     * latest dialog.
     */
    static Resources res;
    static LayoutInflater li;
    AlertDialogues alertDialogues;
    LinearLayout lin_adimage;
    AlertDialogManager alert;
    ImageView img_clue;
    EditText etnotes, ed_password;

    ImageLoader imgloader;
    /**
     * Availability flag sent to CreateMap: "0" when the temporary radio is checked, "1" for
     * permanent.
     */
    String isavailbale = "0";
    TextView txt_adimg, txt_address, txt_submit, txt_cancel;
    /**
     * True while the custom-ID dialog is the current form, false after showAlertText; only these
     * two methods set it.
     */
    Boolean customid = false;
    /**
     * Spot option chosen in Selectoption: 0 for clue, 1 for map.
     */
    int pos = 0;
    /**
     * Last geocoder result, or null when the lookup message is not a success.
     */
    String locationAddress;
    /**
     * Only the two-argument constructor sets this; showAlertText, CreateCustomid, QuickSahre and
     * Selectoption inflate their layouts from it, so they need an instance built that way.
     */
    private Context context1;
    Button btn_rand;

    Calendar cal;
    /**
     * "AM" or "PM" as computed by showTime.
     */
    private String format;
    private TimePicker TimeText;

    Fragment frag = null;
    Handler mResponseHandler;


    /**
     * No-argument constructor that a DialogFragment needs for re-creation by the framework; it
     * leaves context1 and the static activity and fragment as they were.
     */
    public AlertDialogText() {

    }

    /**
     * Lint check suppressed because a fragment normally must not take constructor arguments; this
     * one stores the activity as context1 and in the static activity, and the fragment in the
     * static fragment.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogText(Activity context, Fragment fragm) {
        context1 = context;
        activity = context;
        fragment = fragm;
    }


    Boolean current = true;

    /**
     * Shows the shared group_layout form; titleAlert, matched against the set_time, creategroup
     * and join_map strings, decides which views are shown and what Submit does. Under creategroup
     * a flag of 0 makes a clue form, any other value a map form. All listeners are wired before
     * the dialog is created and shown at the end.
     */
    public void showAlertText(final Context context, final String titleAlert, Boolean status, final int flag) {

        // Marks the standard form as current, undoing a custom-ID dialog opened earlier.
        customid = false;
        res = context.getResources();
        // Inflates from context1 rather than the context argument, while the builder below uses
        // the argument.
        li = LayoutInflater.from(context1);
        View promptView = li.inflate(R.layout.group_layout,
                null);


        alertDialogBuild = new AlertDialog.Builder(
                context);
        etName = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);

        JoinText = (EditText) promptView.findViewById(R.id.etJoinKey);
        TimeText = (TimePicker) promptView.findViewById(R.id.tpTimer);
        // Shows the picker in 24-hour form, matching the HOUR_OF_DAY value fed to it when the form
        // opens.
        TimeText.setIs24HourView(true);

        // rgMap picks the location kind (raMoblie or raStatic) and raMap picks the map type
        // (rbMoblie or rbStatic); the ids and field names cross over, so go by the listeners
        // below.
        mapRadio = (RadioGroup) promptView.findViewById(R.id.rgMap);
        addRadio = (RadioGroup) promptView.findViewById(R.id.raMap);

        // raStatic and raMoblie belong to the location group.
        radiostaticloc = (RadioButton) promptView.findViewById(R.id.raStatic);
        racustom = (RadioButton) promptView.findViewById(R.id.raMoblie);

        // rbMoblie acts as the private option and rbStatic as the public option, as the type
        // listener and the submit handler show.
        raprivate = (RadioButton) promptView.findViewById(R.id.rbMoblie);
        rapublic = (RadioButton) promptView.findViewById(R.id.rbStatic);

        lin_adimage = (LinearLayout) promptView.findViewById(R.id.lin_adimg);
        img_clue = (ImageView) promptView.findViewById(R.id.img_clueimg);
        txt_adimg = (TextView) promptView.findViewById(R.id.txt_addimg);

        etnotes = (EditText) promptView.findViewById(R.id.etnotes);

        ed_address = (EditText) promptView.findViewById(R.id.etaddress);
        txt_address = (TextView) promptView.findViewById(R.id.latlong);

        btn_submit = (Button) promptView.findViewById(R.id.btn_location);
        btn_rand = (Button) promptView.findViewById(R.id.btn_gen);

        txt_submit = (TextView) promptView.findViewById(R.id.submit);
        txt_cancel = (TextView) promptView.findViewById(R.id.txt_cancel);

        // The mobile-location choice shows the address box and its locate button; the static
        // choice hides both along with the coordinate text.
        addRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.raMoblie:
                        ed_address.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        current = true;
                        break;

                    case R.id.raStatic:
                        ed_address.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        txt_address.setVisibility(View.GONE);
                        current = false;
                        break;
                }
            }
        });

        // Writes the static type directly, so the value survives until the next map creation reads
        // it.
        mapRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMoblie:
                        type = "private";

                        break;
                    case R.id.rbStatic:
                        type = "public";
                        break;
                }
            }
        });
        // Geocodes the typed address in the background; the answer arrives later on a
        // GeocoderHandler, which writes it into txt_address. An empty box only shows a toast.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = ed_address.getText().toString();

                if (!address.isEmpty()) {

                    new GeocodingLocation().getAddressFromLocation(address, context, new GeocoderHandler());

                } else {
                    Toast.makeText(context, "Please enter the address", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Before leaving for the image picker, saves the typed clue name and notes in ClueDetails
        // and sets isentered, so the clue form restores them when it is shown again.
        txt_adimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClueDetails.isentered = true;
                ClueDetails.cluename = JoinText.getText().toString();

                ClueDetails.cluedisc = etnotes.getText().toString();


                alertDialogues = new AlertDialogues(context, activity, fragment);
                alertDialogues.selectImageOption(false);
                // Closes this form; the image choice continues in AlertDialogues, and the clue
                // form is rebuilt afterwards with the stored values.
                alertdialog.dismiss();
            }
        });


        // Asks the server for a generated public map ID; the answer is handled by RequestManger
        // with the static activity and fragment.
        btn_rand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManger.GetMapIDPub(activity, fragment);
            }
        });


        // Title and content depend on titleAlert; the clue branch below replaces this title with
        // its own.
        alertDialogBuild.setView(promptView);

        // set title
        alertDialogBuild.setTitle(titleAlert);

        // Matches the title against localized resource strings, so a caller must pass exactly one
        // of those strings to get any extra fields; other titles show the base form and Submit
        // only closes it.
        if (titleAlert.equals(res.getString(R.string.set_time))) {
            JoinText.setVisibility(View.VISIBLE);
            TimeText.setVisibility(View.VISIBLE);
            // Starts the form at the current local time; for 15:40, showTime records "PM".
            cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            showTime(hour, min);

        } else if (titleAlert.equals(res.getString(R.string.creategroup))) {
            // Clue form: marks the coming upload as a clue image and shows name, notes, image and
            // the stored coordinates.
            if (flag == 0) {
                AssignValues.fileuploadtype = "clue";
                alertDialogBuild.setTitle("Create clue");
                JoinText.setVisibility(View.VISIBLE);
                JoinText.setHint("Clue Display Name");
                txt_address.setText("Latitude :" + lat + "\nLongitude :" + lan);
                txt_address.setVisibility(View.VISIBLE);

                lin_adimage.setVisibility(View.VISIBLE);
                etnotes.setVisibility(View.VISIBLE);
                // When an image was already chosen, decodes it from FileuploadVarible.picturepath,
                // previews it and relabels the button to edit.
                if (FileuploadVarible.clueimg_selected) {
                    alertDialogues = new AlertDialogues();
                    Bitmap photo = alertDialogues.decodeFile(new File(FileuploadVarible.picturepath));
                    img_clue.setImageBitmap(photo);
                    img_clue.setVisibility(View.VISIBLE);
                    txt_adimg.setText("Edit Image");
                }
                // Restores text saved by the add-image handler; the submit handler clears
                // isentered so a later clue form starts empty.
                if (ClueDetails.isentered) {
                    JoinText.setText(ClueDetails.cluename);
                    etnotes.setText(ClueDetails.cluedisc);
                }
            } else {
                // Map form: description in etName, join key in JoinText, plus the random-ID
                // button.
                lin_adimage.setVisibility(View.GONE);
                etName.setVisibility(View.VISIBLE);
                etName.setHint(R.string.map_desc);
                etName.setTextColor(Color.BLACK);
                JoinText.setVisibility(View.VISIBLE);
                JoinText.setHint(R.string.join_key);
                btn_rand.setVisibility(View.VISIBLE);

                // A non-static map lets the user pick location kind and map type; a static map
                // shows the fixed coordinates instead.
                if (staticmap == false) {
                    addRadio.setVisibility(View.VISIBLE);
                    mapRadio.setVisibility(View.VISIBLE);
                } else {
                    txt_address.setVisibility(View.VISIBLE);
                    addRadio.setVisibility(View.GONE);
                    mapRadio.setVisibility(View.GONE);
                    txt_address.setText("Latitude :" + lat + "\nLongitude :" + lan);
                }

            }


        } else if (titleAlert.equals(res.getString(R.string.join_map))) {
            // The join form is prefilled with the ID shown in MainActivity.txt_shareid.
            etName.setVisibility(View.VISIBLE);
            etName.setText(MainActivity.txt_shareid.getText().toString());
            etName.setHint(R.string.join_key_join);
        }


        // submit button
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the form before validating, so every path, including the error toasts,
                // leaves it closed.
                alertdialog.dismiss();
                if (titleAlert.equals(res.getString(R.string.set_time))) {
                    int hours = TimeText.getCurrentHour();
                    int minutes = TimeText.getCurrentMinute();

                } else if (titleAlert.equals(res.getString(R.string.creategroup))) {
                    if (flag == 0) {
                        // Clue submit: a non-empty name sends create_user_static_map with
                        // clue_image as it stands, which is "" unless updateclueimage set it.
                        map_name = JoinText.getText().toString();
                        notes = etnotes.getText().toString();
                        ClueDetails.isentered = false;
                        if (!map_name.equals("") && !map_name.equals(null)) {
                            RequestManger.create_user_static_map(activity, MapFragment.user_id, ConstantVar.group_id, map_name, lat, lan, clue_image, notes, fragment);
                        } else {
                            Toast.makeText(activity, "Static clue Map Name Mandatory", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // Map submit: the join key is required and an empty description falls back
                        // to it; ID "trail42" with no description sends "trail42" for both.
                        mapdesc = etName.getText().toString();
                        mapid = JoinText.getText().toString();
                        if (!mapid.equals("") && !mapid.equals(null)) {
                            if (mapdesc.isEmpty()) {
                                mapdesc = mapid;
                            }
                            // Records the requested ID in MainActivity.createdid before any
                            // request is sent.
                            MainActivity.createdid = mapid;
                            // A static map is created at the stored coordinates with the flag "1".
                            if (staticmap) {
                                RequestManger.Creatstaticmap(activity, mapid, mapdesc, lat, lan, MapFragment.user_id, fragment, "1");
                            } else {
                                // The public type also makes the location static, which needs both
                                // lat and lan; a missing value shows an error dialog and nothing
                                // is sent.
                                if (rapublic.isChecked()) {
                                    locationtype = "static";

                                    if (lat == null || lan == null || lat.equals("") || lan.equals("")) {
                                        alert = new AlertDialogManager();
                                        alert.showAlertDialog(context,
                                                "Error",
                                                "Location not found",
                                                false);
                                    } else {
                                        RequestManger.CreateMap(activity, mapid, mapdesc, type, locationtype, lat, lan, MapFragment.user_id, fragment, "1", "0", "0", "");
                                    }

                                } else {
                                    // Any other choice creates a private or public mobile map and
                                    // blanks the stored coordinates, since a mobile map sends
                                    // none.
                                    locationtype = "mobile";
                                    lat = "";
                                    lan = "";
                                    RequestManger.CreateMap(activity, mapid, mapdesc, type, locationtype, lat, lan, MapFragment.user_id, fragment, "1", "0", "0", "");
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Map ID Mandatory", Toast.LENGTH_LONG).show();
                        }


                    }


                } else if (titleAlert.equals(res.getString(R.string.join_map))) {
                    // Joins with the typed key for MapFragment.user_id; an empty key only shows a
                    // toast.
                    String groupName = etName.getText().toString();
                    if (!groupName.equals("")) {
                        String userid = MapFragment.user_id;
                        RequestManger.JoinMAP(activity, groupName, userid, fragment);
                    } else {
                        Toast.makeText(context1, "Please enter group name", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Cancel only closes the form; the static values set so far stay in place.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();

            }
        });


        // Created only after every view and listener is in place; the listeners above dismiss
        // through the static field, which now holds this dialog.
        alertdialog = alertDialogBuild.create();
        alertdialog.show();

    }

    /**
     * Sets format from a 24-hour value: hour 0 gives "AM", 12 gives "PM", 15 gives "PM" and 9
     * gives "AM".
     */
    private void showTime(int hour, int min) {
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }
    }

    /**
     * Shows the custom map ID dialog, used both to create a new ID and to edit, save, delete or
     * switch to a saved one. MapDetails must hold responseObj with a "channels" array plus the
     * current channel fields; is_edit chooses between the create and edit buttons. Picking a
     * channel in the spinner reopens this dialog for that channel through AssignValue.
     */
    public void CreateCustomid(final Context context) {
        customid = true;
        res = context.getResources();
        li = LayoutInflater.from(context1);
        View promptView = li.inflate(R.layout.customid_layout, null);
        final EditText ed_ccustomid = (EditText) promptView.findViewById(R.id.ed_customid);
        final EditText ed_displayname = (EditText) promptView.findViewById(R.id.ed_displaynam);
        RadioGroup group1 = (RadioGroup) promptView.findViewById(R.id.racustomid);
        final RadioButton radio_temp = (RadioButton) promptView.findViewById(R.id.ratemp);
        final RadioButton radio_permanet = (RadioButton) promptView.findViewById(R.id.rapermanent);

        final RadioGroup group2 = (RadioGroup) promptView.findViewById(R.id.maptype);
        final RadioButton radio_private = (RadioButton) promptView.findViewById(R.id.ra_private);
        final RadioButton radio_public = (RadioButton) promptView.findViewById(R.id.ra_public);


        final RadioGroup loctype = (RadioGroup) promptView.findViewById(R.id.loctype);
        final RadioButton ra_mobile = (RadioButton) promptView.findViewById(R.id.ra_mobile);
        final RadioButton ra_statics = (RadioButton) promptView.findViewById(R.id.ra_statics);

        final RadioButton rad_requirepass = (RadioButton) promptView.findViewById(R.id.rad_requirepass);
        final RadioButton rad_allowanddeny = (RadioButton) promptView.findViewById(R.id.rad_allowanddeny);
        final RadioButton rad_noprotection = (RadioButton) promptView.findViewById(R.id.rad_noprotection);

        final LinearLayout lin_address = (LinearLayout) promptView.findViewById(R.id.lin_address);

        final EditText ed_address = (EditText) promptView.findViewById(R.id.ed_address);
        Button bt_submit = (Button) promptView.findViewById(R.id.btn_submit);
        Button btn_switchcnl = (Button) promptView.findViewById(R.id.btn_switchcnl);

        txt_address = (TextView) promptView.findViewById(R.id.txt_address);

        final ImageView img_log = (ImageView) promptView.findViewById(R.id.img_log);
        ed_password = (EditText) promptView.findViewById(R.id.ed_password);

        final Spinner spin_chnnels = (Spinner) promptView.findViewById(R.id.spin_chnnels);
       ImageView  img_profile = (ImageView) promptView.findViewById(R.id.img_profile);
        final Button btn_create = (Button) promptView.findViewById(R.id.btn_create);
        Button btn_cancel = (Button) promptView.findViewById(R.id.btn_cancel);
        Button btn_save = (Button) promptView.findViewById(R.id.btn_save);
        Button btn_delete = (Button) promptView.findViewById(R.id.btn_delete);

        Button add_new = (Button) promptView.findViewById(R.id.add_new);
        // This local builder hides the field of the same name; the created dialog still goes into
        // the static alertdialog.
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(promptView);


        alertdialog = alertDialogBuild.create();
        // Prefills from MapDetails; in edit mode the channel loop below can replace the display
        // name with the server's copy.
        ed_ccustomid.setText(MapDetails.channelid);
        ed_displayname.setText(MapDetails.displayname);
        // Rebuilds the channel lists from the last server response; a missing key or a malformed
        // entry stops the loop, the error is printed and the spinner gets no adapter.
        try {
            JSONArray channelarray = MapDetails.responseObj.getJSONArray("channels");
            MapDetails.chneldetail.clear();
            MapDetails.chnnelaray = new ArrayList<String>();
            MapDetails.chnneldisplayname = new ArrayList<String>();
            // The placeholder takes spinner position 0, so spinner position n maps to chneldetail
            // index n - 1.
            MapDetails.chnnelaray.add("View My Channels");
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
                // The server key is read as "satiation_id", exactly as spelled.
                che.setStation_id(obj.getString("satiation_id"));
                che.setIs_overwrite(obj.getString("is_overwrite"));
                che.setPassword_protect(obj.getString("password_protect"));
                che.setAllow_deny(obj.getString("allow_deny"));
                che.setMap_password(obj.getString("password"));
                MapDetails.chneldetail.add(che);
                MapDetails.chnnelaray.add(obj.getString("join_key"));
                System.out.println("MapDetails.is_edit " + MapDetails.is_edit);

                // In edit mode, the channel whose join_key equals the current channelid refreshes
                // every MapDetails field, including coordinates and protection flags, before the
                // form state is set below.
                if (MapDetails.is_edit) {
                    if (name.equals(MapDetails.channelid)) {
                        MapDetails.channelid = che.getName();
                        MapDetails.displayname = che.getDescription();
                        MapDetails.maptype = che.getType();
                        MapDetails.locationtype = che.getLocation_type();
                        MapDetails.mapid = che.getId();
                        MapDetails.lat = che.getLat();
                        MapDetails.lon = che.getLon();
                        MapDetails.password_protect = che.getPassword_protect();
                        MapDetails.map_password = che.getMap_password();
                        MapDetails.allow_deny = che.getAllow_deny();
                        ed_displayname.setText(MapDetails.displayname);

                    }
                }
            }
            ArrayAdapter<String> chnladapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, MapDetails.chnnelaray);
            spin_chnnels.setAdapter(chnladapter);
        } catch (Exception e) {
            System.out.println("e " + e.getMessage());
        }
        // Position 0, the placeholder, is also where the spinner starts, so only a real channel
        // choice acts; position 3, for example, loads chneldetail index 2 and reopens the dialog
        // for it.
        spin_chnnels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int p = position - 1;
                MapDetails.user_id = MapDetails.user_id;
                if (position != 0) {
                    ChannelsDetails chn = MapDetails.chneldetail.get(p);
                    AssignValue(chn, context);
                    spin_chnnels.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // No protection is the default; edit mode below may select password or approval instead.
        rad_noprotection.setChecked(true);

        // Location radios follow MapDetails.locationtype first, then the map type below overrides
        // them: "Private" (in any case) forces mobile and every other type forces static, so a
        // public map with locationtype "mobile" ends with static checked.
        if (MapDetails.locationtype.equals("mobile")) {
            ra_mobile.setChecked(true);
            ra_statics.setChecked(false);
        } else {
            ra_mobile.setChecked(false);
            ra_statics.setChecked(true);
        }

        // These setChecked calls run before the linking listeners are attached further down, so
        // they do not set off one another.
        if (MapDetails.maptype.equalsIgnoreCase("Private")) {
            radio_private.setChecked(true);
            radio_public.setChecked(false);
            ra_mobile.setChecked(true);
        } else {
            radio_private.setChecked(false);
            radio_public.setChecked(true);
            ra_statics.setChecked(true);
        }
        // A saved channel opens as permanent, an unsaved one as temporary.
        if (MapDetails.issaved) {
            radio_permanet.setChecked(true);
            radio_temp.setChecked(false);
        } else {
            radio_permanet.setChecked(false);
            radio_temp.setChecked(true);
        }
        // Edit mode swaps Create for Save and Add New, and locks the ID field because the ID
        // identifies the map being saved.
        if (MapDetails.is_edit) {
            System.out.println("Herer ");
            btn_save.setVisibility(View.VISIBLE);
            ed_ccustomid.setEnabled(false);
            btn_create.setVisibility(View.GONE);
            add_new.setVisibility(View.VISIBLE);
            System.out.println("Herer 1");
            // The channel matching the phone number or the default ID cannot be deleted from here.
            if (MapDetails.channelid.equals(MapDetails.phonno) || MapDetails.channelid.equals(MapDetails.defaultid)) {
                btn_delete.setVisibility(View.GONE);
            }
            if (MapDetails.lat != null && MapDetails.lon != null) {
                txt_address.setText("Latitude :" + MapDetails.lat + "\nLongitude :" + MapDetails.lon);
            }
            System.out.println("Herer 2");

            // Password protection takes precedence: when password_protect is "1" the approval flag
            // is not checked, and the stored password is shown for editing.
            if (MapDetails.password_protect.equals("1")) {
                rad_requirepass.setChecked(true);
                img_log.setImageResource(R.drawable.logkeyred);
                ed_password.setVisibility(View.VISIBLE);
                ed_password.setText(MapDetails.map_password);
            } else {
                if (MapDetails.allow_deny.equals("1")) {
                    img_log.setImageResource(R.drawable.redshield);
                    rad_allowanddeny.setChecked(true);
                    ed_password.setVisibility(View.GONE);
                } else {
                    img_log.setImageResource(R.drawable.logkey);
                    rad_noprotection.setChecked(true);
                    ed_password.setVisibility(View.GONE);
                }
            }
            System.out.println("Herer 3");

        } else {
            btn_save.setVisibility(View.GONE);
            btn_create.setVisibility(View.VISIBLE);
        }

        // Each protection radio sets the lock icon; only the password option shows the password
        // box, and leaving it hides the box again.
        rad_requirepass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    img_log.setImageResource(R.drawable.logkeyred);
                    ed_password.setVisibility(View.VISIBLE);
                } else {
                    ed_password.setVisibility(View.GONE);
                }
            }
        });
        rad_allowanddeny.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    img_log.setImageResource(R.drawable.logkeyred);
                }
            }
        });

        rad_noprotection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    img_log.setImageResource(R.drawable.logkey);
                }
            }
        });

        // Location kind and map type are linked both ways: mobile checks private, static checks
        // public, and back. setChecked calls the listener only when the state changes, so the
        // pairs settle after one round.
        ra_mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_private.setChecked(true);
                }

            }
        });
        ra_statics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_public.setChecked(true);
                }
            }
        });
        radio_private.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ra_mobile.setChecked(true);
                }
            }
        });

        radio_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ra_statics.setChecked(true);
                }
            }
        });


        // This mapid is a local that hides the static field; mapdesc is the static field and falls
        // back to the ID when left empty.
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mapid = ed_ccustomid.getText().toString();
                mapdesc = ed_displayname.getText().toString();
                if (!mapid.isEmpty()) {
                    // The temporary radio maps to "0" and anything else to "1".
                    if (radio_temp.isChecked()) {
                        isavailbale = "0";
                    } else {
                        isavailbale = "1";
                    }
                    if (radio_private.isChecked()) {
                        type = "private";
                    } else {
                        type = "public";
                    }
                    // A mobile map sends blank coordinates; a static map with an empty address box
                    // uses the current position from MapFragment.curlat and curlon, otherwise lat
                    // and lan keep what they already hold.
                    if (ra_mobile.isChecked()) {
                        locationtype = "mobile";
                        lat = "";
                        lan = "";
                    } else {
                        locationtype = "static";
                        if (ed_address.getText().toString().equals("")) {
                            lat = String.valueOf(MapFragment.curlat);
                            lan = String.valueOf(MapFragment.curlon);
                        }
                    }
                    // Protection flags sent as (password_protected, allow_deny, password):
                    // approval gives ("0","1",""), password gives ("1","0", typed text), none
                    // gives ("0","0",""). AssignValues records the chosen kind.
                    if (rad_allowanddeny.isChecked()) {
                        is_password_protected = "0";
                        is_allow_deny = "1";
                        password = "";
                        AssignValues.allow_deny="1";

                    } else {
                        if (rad_requirepass.isChecked()) {
                            is_password_protected = "1";
                            is_allow_deny = "0";
                            password = ed_password.getText().toString();
                            AssignValues.password_protect="1";

                        } else {
                            if (rad_noprotection.isChecked()) {
                                is_password_protected = "0";
                                is_allow_deny = "0";
                                password = "";


                            }
                        }
                    }
                    // Fallback for the description, e.g. ID "trail42" with no display name sends
                    // "trail42" twice.
                    if (mapdesc.isEmpty()) {
                        mapdesc = mapid;
                    }
                    // A password map with an empty password only shows an error and sends nothing;
                    // every other choice goes to CreateMap with the owner from MapDetails.user_id.
                    if (rad_requirepass.isChecked()) {
                        if (!ed_password.getText().toString().equals("")) {
                            RequestManger.CreateMap(activity, mapid, mapdesc, type, locationtype, lat, lan, MapDetails.user_id, fragment, isavailbale, is_password_protected, is_allow_deny, password);
                        } else {
                            AlertDialogManager diag = new AlertDialogManager();
                            diag.showAlertDialog(context, "Error", "Please enter password for password protected map.", true);
                        }
                    } else {
                        RequestManger.CreateMap(activity, mapid, mapdesc, type, locationtype, lat, lan, MapDetails.user_id, fragment, isavailbale, is_password_protected, is_allow_deny, password);
                    }
                    // Closes the dialog whether or not a request was sent.
                    alertdialog.dismiss();

                } else {
                    // An empty ID clears HomeFragment.cb_rancus, then closes the dialog and
                    // reports the error.
                    HomeFragment.cb_rancus.setChecked(false);
                    alertdialog.dismiss();
                    AlertDialogManager diag = new AlertDialogManager();
                    diag.showAlertDialog(context, "Error", "Cannot create map for empty String", true);
                }

            }

        });


        // The address row is shown only for a static location.
        loctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ra_statics:
                        lin_address.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ra_mobile:
                        lin_address.setVisibility(View.GONE);
                        break;
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });

        // Same geocoding path as in showAlertText; the result lands in this dialog's txt_address
        // through the shared field.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String address = ed_address.getText().toString();

                if (!address.isEmpty()) {

                    new GeocodingLocation().getAddressFromLocation(address, context, new GeocoderHandler());

                } else {
                    Toast.makeText(context, "Please enter the address", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Save writes the new display name and type to MapDetails first, then works out the
        // protection flags as in Create and sends edit_saved_map for MapDetails.mapid with the ID
        // and name from the form.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                MapDetails.displayname = ed_displayname.getText().toString();
                if (radio_private.isChecked()) {
                    MapDetails.maptype = "private";
                } else {
                    MapDetails.maptype = "public";
                }
                // Besides the request values, AssignValues receives the chosen protection, and for
                // a password map also the password.
                if (rad_allowanddeny.isChecked()) {
                    is_password_protected = "0";
                    is_allow_deny = "1";
                    password = "";
                    AssignValues.allow_deny="1";
                    AssignValues.password_protect="0";
                } else {
                    if (rad_requirepass.isChecked()) {
                        is_password_protected = "1";
                        is_allow_deny = "0";
                        password = ed_password.getText().toString();
                        AssignValues.password_protect="1";
                        AssignValues.allow_deny="0";
                        AssignValues.map_password=password;
                    } else {
                        is_password_protected = "0";
                        is_allow_deny = "0";
                        password = ed_password.getText().toString();
                    }
                }

                // As in Create, a password map needs a non-empty password before anything is sent;
                // the dialog is already closed at this point.
                if (rad_requirepass.isChecked()) {
                    if (!ed_password.getText().toString().equals("")) {
                        RequestManger.edit_saved_map(activity, MapDetails.mapid, ed_displayname.getText().toString(), ed_ccustomid.getText().toString(), fragment, is_password_protected, is_allow_deny, password);
                    } else {
                        AlertDialogManager diag = new AlertDialogManager();
                        diag.showAlertDialog(context, "Error", "Please enter password for password protected map.", true);
                    }
                } else {
                    RequestManger.edit_saved_map(activity, MapDetails.mapid, ed_displayname.getText().toString(), ed_ccustomid.getText().toString(), fragment, is_password_protected, is_allow_deny, password);
                }
            }
        });

        // Deletes the channel held in MapDetails.mapid for MapDetails.user_id and passes
        // MapDetails.frag as the fragment.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                RequestManger.Deletemmap(activity, MapDetails.user_id, MapDetails.mapid, MapDetails.frag);
            }
        });
        // Add New closes the edit dialog and asks for a fresh map ID.
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                RequestManger.GetMapID(activity, MapDetails.frag);
            }
        });
        // Makes the ID in the box the active channel for this user.
        btn_switchcnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                RequestManger.CurrentActive(activity, MapDetails.user_id, ed_ccustomid.getText().toString(), MapDetails.frag);
            }
        });

        // The switch button is shown in both create and edit mode.
        btn_switchcnl.setVisibility(View.VISIBLE);
        System.out.println("Herer ");
        alertdialog.show();
    }

    /**
     * Shows the share key with a map option, which only closes the dialog, and a share option,
     * which closes it and sends CheckMAP for joinkey and user_id. Sharing also happens by itself
     * when the dialog is still open 10 seconds later.
     */
    public void QuickSahre(final Context context, final String joinkey, final String user_id) {

        res = context.getResources();
        li = LayoutInflater.from(context1);
        View promptView = li.inflate(R.layout.quick_share, null);

        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(promptView);
        alertdialog = alertDialogBuild.create();

        TextView txt_shareid = (TextView) promptView.findViewById(R.id.txt_share);
        LinearLayout lin_mmap = (LinearLayout) promptView.findViewById(R.id.lin_maap);
        LinearLayout share = (LinearLayout) promptView.findViewById(R.id.lin_share);
        ImageView img_map = (ImageView) promptView.findViewById(R.id.img_map);
        ImageView img_sahre = (ImageView) promptView.findViewById(R.id.img_share);

        txt_shareid.setText(joinkey);
        lin_mmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });

        img_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();

            }
        });
        img_sahre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                RequestManger.CheckMAP(activity, joinkey, user_id, fragment);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                RequestManger.CheckMAP(activity, joinkey, user_id, fragment);
            }
        });
        // The handler runs the timer on the looper of the calling thread, which must have one, as
        // the UI thread does.
        final Handler handler = new Handler();
        // shares automatically if the dialog is still open after the delay
        final Runnable runnable = new Runnable() {
            public void run() {
                if (alertdialog.isShowing()) {
                    alertdialog.dismiss();
                    RequestManger.CheckMAP(activity, joinkey, user_id, fragment);
                }
            }
        };

        // Any dismissal, by click or by the timer itself, cancels the pending share, so the share
        // request is sent at most once.
        alertdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });

        // Delay in milliseconds: 10000 ms is 10 seconds.
        handler.postDelayed(runnable, 10000);

        alertdialog.show();
    }

    /**
     * Offers a clue or map choice for the given position; the click handler sends Rememberthisspot
     * with 0 for clue and 1 otherwise.
     */
    public int Selectoption(Context context, Fragment fragmnet, LatLng latlng, Activity activity) {
        res = context.getResources();
        li = LayoutInflater.from(context1);
        View promptView = li.inflate(R.layout.activity_mapoption, null);

        TextView txt_submit = (TextView) promptView.findViewById(R.id.btn_submit);
        RadioButton ra_clue = (RadioButton) promptView.findViewById(R.id.rad_clue);
        RadioButton button = (RadioButton) promptView.findViewById(R.id.rad_map);

        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(promptView);
        alertdialog = alertDialogBuild.create();
        alertdialog.show();

        // Closes the dialog before the request, whichever option is checked.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                if (ra_clue.isChecked()) {
                    pos = 0;
                } else {
                    pos = 1;
                }
                RequestManger.Rememberthisspot(activity, fragmnet, latlng, pos);
            }
        });

        return pos;
    }


    /**
     * Finishes a clue after the image upload step: with an uploaded file the clue gets its file
     * name, otherwise an empty image. Both paths send create_user_static_map with the map_name,
     * lat, lan and notes stored by the clue form, so that form must have set them first.
     */
    public static void updateclueimage() {
        if (FileuploadVarible.fileuploaaded) {
            //call services to update the image to servers
            clue_image = FileuploadVarible.filename;
            RequestManger.create_user_static_map(activity, MapFragment.user_id, ConstantVar.group_id, map_name, lat, lan, clue_image, notes, fragment);
        } else {
            clue_image = "";
            RequestManger.create_user_static_map(activity, MapFragment.user_id, ConstantVar.group_id, map_name, lat, lan, clue_image, notes, fragment);
        }

    }

    /**
     * Receives geocoder results on the thread that created it; any what other than 1 is a failure
     * and clears the address.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // A success carries the address text in the bundle under "address".
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }

            // Writes into the txt_address field, which points to the text view of whichever dialog
            // method last assigned it; null shows as empty text.
            txt_address.setText(locationAddress);
            txt_address.setVisibility(View.VISIBLE);
            if (locationAddress == null) {
            }
        }
    }

    /**
     * Static, so it uses the context argument for the inflater and the builder. Two options open
     * the site's search page with mapid appended to the path, two open the site's home page, and
     * Close only hides the dialog.
     */
    public static void gotowebsite(final String mapid, final Context context) {
        res = context.getResources();
        li = LayoutInflater.from(context);
        View promptView = li.inflate(R.layout.activity_logo, null);
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(promptView);
        alertdialog = alertDialogBuild.create();
        ImageView img_go = (ImageView) promptView.findViewById(R.id.img_gotomap);
        ImageView img_new = (ImageView) promptView.findViewById(R.id.img_createmap);
        TextView txt_createmap = (TextView) promptView.findViewById(R.id.txt_createmap);
        TextView txt_gomap = (TextView) promptView.findViewById(R.id.txt_gomap);
        TextView txt_close = (TextView) promptView.findViewById(R.id.txt_close);
        TextView txt_gotochannel = (TextView) promptView.findViewById(R.id.txt_gotochannel);

        txt_gotochannel.setText("Would you like to go to map \n" + mapid + " on website");

        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog attached while the browser opens, whereas other dialogs
                // here are dismissed.
                alertdialog.hide();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapsite.example/search/" + mapid));
                context.startActivity(browserIntent);
            }
        });
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.hide();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapsite.example"));
                context.startActivity(browserIntent);
            }
        });
        txt_gomap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.hide();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapsite.example/search/" + mapid));
                context.startActivity(browserIntent);
            }
        });

        txt_createmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.hide();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapsite.example"));
                context.startActivity(browserIntent);
            }
        });
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.hide();
            }
        });
        alertdialog.show();
    }

    /**
     * Shows a contact card filled from the static Contactinformation fields; call, text and mail
     * actions go through BussinesscardActivities and first close the card.
     */
    public void showcontactcard() {
        View view = LayoutInflater.from(Contactinformation.activity).inflate(R.layout.layout_contactcard, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contactinformation.activity);
        builder.setView(view);

        final AlertDialog dialogue = builder.create();
        TextView text_phone = (TextView) view.findViewById(R.id.txt_phoneno);
        TextView txt_email = (TextView) view.findViewById(R.id.txt_mailid);

        ImageView img_profile = (ImageView) view.findViewById(R.id.img_profile);
        ImageView img_call = (ImageView) view.findViewById(R.id.img_call);
        ImageView img_sms = (ImageView) view.findViewById(R.id.img_sms);
        ImageView img_mail = (ImageView) view.findViewById(R.id.img_email);
        TextView txt_close = (TextView) view.findViewById(R.id.txt_close);

        text_phone.setText(Contactinformation.phone_no);
        txt_email.setText(Contactinformation.email_id);

        // Shown before its listeners are set, which works because they are needed only once the
        // user taps.
        dialogue.show();
        final BussinesscardActivities business = new BussinesscardActivities(Contactinformation.activity);
        ImageLoader imgLoader = new ImageLoader(Contactinformation.activity);
        imgLoader.DisplayImage(Contactinformation.profile_pic, R.drawable.profpic, img_profile);
        // The phone text and the call icon both dial, and the mail text and the mail icon both
        // start an email.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
                business.phone(Contactinformation.phone_no);
            }
        });
        text_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
                business.phone(Contactinformation.phone_no);
            }
        });
        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
                business.sms(Contactinformation.phone_no);
            }
        });
        txt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
                business.sendmail(Contactinformation.email_id);
            }
        });
        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
                business.sendmail(Contactinformation.email_id);
            }
        });

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogue.dismiss();
            }
        });


    }

    /**
     * Asks for confirmation and, on Yes, sends DeleteGroupmembers with the group and user stored
     * in DeletMembers.
     */
    public void DeleteMembers() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeletMembers.activity);
        builder.setMessage("Are you sure want to remove this Map?");
        // Not cancelable: back or an outside tap do not close it, only No or Yes.
        builder.setCancelable(false);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                RequestManger.DeleteGroupmembers(DeletMembers.activity, DeletMembers.frag, DeletMembers.group_id, DeletMembers.userid);

            }
        });

        builder.show();

    }

    /**
     * Toggles the block state: a block_status of "1" offers unblock and sends "0", any other value
     * offers block and sends "1".
     */
    public void BlockUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlockMembers.activity);
        String s;
        if (BlockMembers.block_status.equals("1")) {
            builder.setMessage("Are you sure want to unblock this user?");
            s = "0";
        } else {
            builder.setMessage("Are you sure want to block this user?");
            s = "1";
        }
        builder.setCancelable(false);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Copied into a final variable so the Yes listener can use it.
        final String s1 = s;
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestManger.update_block(BlockMembers.activity, BlockMembers.frag, BlockMembers.userid, BlockMembers.groupid, s1);
            }
        });

        builder.show();
    }

    /**
     * Formats a timestamp against now in local time: same local day gives "Today" plus time, one
     * day back "Yesterday" plus time, under 8 days just the weekday name, otherwise a date with
     * time and the year added when it differs.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";

        String day_of_date = "";
        // Whole local days between the two dates, whatever their month and year.
        long days = (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS
                - (smsTime.getTimeInMillis() + smsTime.get(Calendar.ZONE_OFFSET) + smsTime.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        // Example: now at 00:30 local and the timestamp at 23:50 the evening before gives a day
        // difference of 1, so "Yesterday 11:50 PM". A timestamp on a later day gives a negative
        // count, which also takes the weekday branch.
        if (days == 0) {
            day_of_date = "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (days == 1) {
            day_of_date = "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (days < 8) {
            int day = smsTime.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    day_of_date = "Sunday";
                    break;
                case Calendar.MONDAY:
                    day_of_date = "Monday";
                    break;
                case Calendar.TUESDAY:
                    day_of_date = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    day_of_date = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    day_of_date = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    day_of_date = "Friday";
                    break;
                case Calendar.SATURDAY:
                    day_of_date = "Saturday";
                    break;
            }


        } else {
            // Older times use "EEEE, MMMM d, h:mm aa" within the current calendar year and "MMMM
            // dd yyyy, h:mm aa" otherwise.
            day_of_date = (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) ? DateFormat.format(dateTimeFormatString, smsTime).toString() : DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
        return day_of_date;


    }

    /**
     * Shows the clue card for the JSON in Cluesshowinfo.obj: image, title, HTML notes, coordinates
     * in two forms, creator contacts and actions. Any exception, such as a missing key or
     * coordinates that are not numbers, is printed and the card is not shown.
     */
    public void show_clue_details() {
        try {
            final BussinesscardActivities business = new BussinesscardActivities(Cluesshowinfo.activity);
            LayoutInflater inflaters = LayoutInflater.from(Cluesshowinfo.activity);
            View views = inflaters.inflate(R.layout.activity_cluepopup, null);

            ImageView imgs_call = (ImageView) views.findViewById(R.id.img_call);
            ImageView imgs_sms = (ImageView) views.findViewById(R.id.img_sms);
            ImageView imgs_mail = (ImageView) views.findViewById(R.id.img_email);
            TextView texts_phone = (TextView) views.findViewById(R.id.txt_phoneno);
            TextView txts_email = (TextView) views.findViewById(R.id.txt_mailid);

            ImageView img_creator = (ImageView) views.findViewById(R.id.img_creator);
            TextView txt_disname = (TextView) views.findViewById(R.id.txt_disname);
            TextView txt_remove = (TextView) views.findViewById(R.id.txt_delete);
            TextView txt_clue = (TextView) views.findViewById(R.id.txt_clue);
            final TextView utm_coorinate = (TextView) views.findViewById(R.id.utm_coorinate);

            final TextView txt_coorinate = (TextView) views.findViewById(R.id.txt_coorinate);
            ImageView img_profile = (ImageView) views.findViewById(R.id.img_profile);
            ImageView clipboardcopy = (ImageView) views.findViewById(R.id.clipboardcopy);
            TextView txt_close = (TextView) views.findViewById(R.id.txt_close);

            final LinearLayout lin_googlemap = (LinearLayout) views.findViewById(R.id.lin_googlemap);
            AlertDialog.Builder alertDialogBuilds = new AlertDialog.Builder(Cluesshowinfo.activity);
            alertDialogBuilds.setView(views);
            final AlertDialog alertdialogs = alertDialogBuilds.create();

            // Every field is read with getString, so each key must exist in the object.
            final JSONObject obj = Cluesshowinfo.obj;
            String creator_image = obj.getString("clue_image");
            String username = obj.getString("username");
            String dis_name = obj.getString("map_name");
            final String group_id = obj.getString("group_id");
            final String profile_image = obj.getString("profile_image");
            String notes = obj.getString("notes");
            String lat = obj.getString("lat");
            String lon = obj.getString("lon");

            // Built from the raw strings with fixed suffixes: lat "12.5" and lon "-3.2" give "12.5
            // 'N -3.2 'W".
            final String coordinate = lat + " 'N " + lon + " 'W";
            System.out.println("profile_image " + profile_image);
            imgloader = new ImageLoader(Cluesshowinfo.activity);
            // Images load through Picasso without network or memory caching; an empty clue image
            // shows the spot drawable instead.
            if (!creator_image.equals("")) {
                Picasso.with(Cluesshowinfo.activity).load(creator_image).networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.profpic).into(img_creator);
            } else {
                img_creator.setImageResource(R.drawable.spot);
            }
            if (!profile_image.equals("")) {
                Picasso.with(Cluesshowinfo.activity).load(profile_image).networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.profpic).into(img_profile);
            }

            txt_clue.setText(dis_name);
            // Notes are rendered as HTML, and LinkMovementMethod makes any links in them
            // clickable.
            txt_disname.setText(Html.fromHtml(notes));
            txt_disname.setMovementMethod(LinkMovementMethod.getInstance());

            txt_coorinate.setText(coordinate);
            CoordinateConversion conversion = new CoordinateConversion();
            // The same coordinates converted to UTM text by CoordinateConversion.
            utm_coorinate.setText(conversion.latLon2UTM(Double.parseDouble(lat), Double.parseDouble(lon)));
            // Remove is shown only to the clue's creator; INVISIBLE still keeps its space in the
            // layout.
            if (Cluesshowinfo.user_id.equals(obj.getString("loginid"))) {
                txt_remove.setVisibility(View.VISIBLE);
            } else {

                txt_remove.setVisibility(View.INVISIBLE);
            }
            txt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    RequestManger.delete_user_static_map(Cluesshowinfo.activity, Cluesshowinfo.user_id, group_id, dis_name, Cluesshowinfo.frag);
                }
            });
            final String phone = obj.getString("phonenumber");
            final String email = obj.getString("email");
            // Phone and email are shown underlined to mark them as tappable.
            final SpannableString ph_un = new SpannableString(phone);
            ph_un.setSpan(new UnderlineSpan(), 0, ph_un.length(), 0);
            SpannableString email_un = new SpannableString(email);
            email_un.setSpan(new UnderlineSpan(), 0, email_un.length(), 0);
            txts_email.setText(email_un);
            texts_phone.setText(ph_un);

            imgs_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    business.phone(phone);


                }
            });
            texts_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    business.phone(phone);


                }
            });

            imgs_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    business.sms(phone);

                }
            });
            txts_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    business.sendmail(email);


                }
            });
            imgs_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                    business.sendmail(email);


                }
            });
            // Copies both coordinate forms as one plain-text clip, and highlights them in blue
            // until Ok in the confirmation turns them back to white; this path uses the static
            // activity, not Cluesshowinfo.activity.
            clipboardcopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String clipboradstring = "GPS : " + coordinate + "\nUTM : " + utm_coorinate.getText().toString();
                    ClipboardManager
                            clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", clipboradstring);
                    txt_coorinate.setBackgroundColor(Color.BLUE);
                    utm_coorinate.setBackgroundColor(Color.BLUE);

                    clipboard.setPrimaryClip(clip);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Text Copied");

                    builder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    txt_coorinate.setBackgroundColor(Color.WHITE);
                                    utm_coorinate.setBackgroundColor(Color.WHITE);
                                }
                            }
                    );

                    builder.show();


                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogs.dismiss();
                }
            });
            // Listeners set after show still take effect, because they are needed only when
            // tapped.
            alertdialogs.show();
            img_creator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Previews the image currently displayed in the creator view.
                    Bitmap bitmap = ((BitmapDrawable) img_creator.getDrawable()).getBitmap();
                    ImagePreview imgprew = new ImagePreview();
                    imgprew.PreviewImage(activity, bitmap);
                }
            });
            // Opens the clue's coordinates on a map through BussinesscardActivities.
            lin_googlemap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BussinesscardActivities bd = new BussinesscardActivities(activity);
                    bd.showonstaticmap(Double.parseDouble(lat), Double.parseDouble(lon));
                }
            });

        } catch (Exception e) {
            // Prints the error and shows nothing; the failure is not reported to the user.
            System.out.println("exception clue " + e.getMessage());
        }

    }

    /**
     * Confirms a plan change and, on Yes, sends active_plan with the given user, plan and type.
     */
    public void UpdatePlan(final Activity activity, final String user_id, final String plan_id, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message is HTML so it can set its own white text color.
        builder.setMessage(Html.fromHtml(
                "<font color='#FFFFFF'>Are you sure continue with this plan" +
                        "\"</font>"));
        builder.setCancelable(false);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestManger.active_plan(activity, user_id, plan_id, type);
            }
        });

        builder.show();

    }

    /**
     * Asks for a protected map's password and joins with it, using the details stored in
     * PasswordProtectedDetails.
     */
    public void SendrequesttoPasswordProtection() {
        li = LayoutInflater.from(PasswordProtectedDetails.context);
        View promptView = li.inflate(R.layout.password_protected, null);
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(PasswordProtectedDetails.context);
        alertDialogBuild.setView(promptView);
        alertdialog = alertDialogBuild.create();
        TextView txt_submit = (TextView) promptView.findViewById(R.id.txt_submit);
        TextView txt_cancel = (TextView) promptView.findViewById(R.id.txt_cancel);
        final TextView ed_password = (TextView) promptView.findViewById(R.id.ed_password);

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password leaves the dialog open with a toast; only a non-empty one
                // closes it and sends join_map_using_password.
                String pass = ed_password.getText().toString();
                if (pass.equals("")) {
                    Toast.makeText(PasswordProtectedDetails.context, "Please ennter password.", Toast.LENGTH_LONG).show();

                } else {
                    alertdialog.dismiss();
                    RequestManger.join_map_using_password(PasswordProtectedDetails.activity, PasswordProtectedDetails.frag, PasswordProtectedDetails.user_id, PasswordProtectedDetails.join_key, pass);
                }
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        alertdialog.show();
    }

    /**
     * Asks whether to send a join request to the admin of an approval-only map; Yes sends
     * allowdeny_send_notification with the PasswordProtectedDetails values.
     */
    public void SendALlowDeny() {
        // The dialog is built on the static activity, while the request uses
        // PasswordProtectedDetails.activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("This map is protected and requires the administrator to approve all new members.  Would you like to send a join request?");
        builder.setCancelable(false);

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestManger.allowdeny_send_notification(PasswordProtectedDetails.activity, PasswordProtectedDetails.frag, PasswordProtectedDetails.user_id, PasswordProtectedDetails.join_key);
            }
        });

        builder.show();
    }

    /**
     * Loads a chosen channel into MapDetails and reopens the custom-ID dialog for it.
     */
    public void AssignValue(ChannelsDetails chn, Context context) {
        MapDetails.channelid = chn.getName();
        MapDetails.displayname = chn.getDescription();
        MapDetails.maptype = chn.getType();
        MapDetails.locationtype = chn.getLocation_type();
        // Marks the channel as edited and saved, so the reopened dialog starts in edit mode with
        // the permanent radio checked.
        MapDetails.is_edit = true;
        MapDetails.issaved = true;
        MapDetails.password = "";
        MapDetails.mapid = chn.getId();
        MapDetails.lat = chn.getLat();
        MapDetails.lon = chn.getLon();
        MapDetails.frag = MapDetails.frag;
        MapDetails.password_protect = chn.getPassword_protect();
        MapDetails.map_password = chn.getMap_password();
        MapDetails.allow_deny = chn.getAllow_deny();
        // Closes the current dialog before a new one is built.
        alertdialog.dismiss();
        System.out.println("map type "+MapDetails.maptype);

        // A new instance built from the static activity and MapDetails.frag, which also resets the
        // static fragment to MapDetails.frag.
        AlertDialogText alert = new AlertDialogText(activity, MapDetails.frag);
        alert.CreateCustomid(context);

    }
}
