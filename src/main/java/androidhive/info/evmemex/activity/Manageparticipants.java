/*
 * Shows the members and static maps of one group, fetched with RequestManger.Getgroupmembers for
 * the join key passed in the fragment arguments, and lets the user filter, track, block and remove
 * them. onResponseReceived handles every server reply. A Getgroupmem reply rebuilds the static
 * arrayList and clueslist and installs fresh ParticipantAdapter and CluesAdapter instances.
 * Successful delete, block and static-map delete replies only start another fetch. The filter bar
 * in onClick rebuilds or hides lists from the data already held, and row taps write the chosen
 * target into TrackerManager and FileuploadVarible before returning to, or creating, a MapFragment
 * under the back-stack name Tags.map.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.common.BlockMembers;
import androidhive.info.evmemex.common.DeletMembers;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.Setting;
import androidhive.info.evmemex.common.Tags;
import androidhive.info.evmemex.common.Utility;
import androidhive.info.evmemex.model.CluesItems;
import androidhive.info.evmemex.model.Cluesshowinfo;
import androidhive.info.evmemex.model.MymapItem;
import androidhive.info.evmemex.model.Participants;

import com.Image.ImageLoader;
import com.example.services.Getlocation;
import com.google.android.gms.maps.model.LatLng;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.BussinesscardActivities;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the ResponseListener for its own requests and for the dialogs it opens, and as the
 * single click handler for the settings icon, the edit label and the seven filter-bar entries.
 */
public class Manageparticipants extends AbsFragment implements ResponseListener, OnClickListener {
    TextView txt_staticheader, txt_groupid, txt_edituser, txt_save, txt_cancel, txt_address;
    Button bt_submit;
    /**
     * Static, so it is shared by every instance of this fragment. It is set from the arguments in
     * onCreateView and reused for each refetch and as the group name of every clue.
     */
    public static String join_key;
    public static String user_type;
    RelativeLayout rel_memember;
    ImageLoader imgLoader;
    /**
     * Members that passed the last-seen filter, in sorted order. It is cleared and refilled on
     * each Getgroupmem reply and is the source for the show-all, visible and invisible entries.
     */
    public static ArrayList<Participants> arrayList;
    /**
     * Rebuilt as a new list by the visible and invisible entries. It holds the same Participants
     * objects as arrayList, not copies of them.
     */
    public static ArrayList<Participants> temparrayList;
    /**
     * Static maps from the last Getgroupmem reply. CluesAdapter is given this same list object, so
     * clearing it here also empties what that adapter shows.
     */
    public static ArrayList<CluesItems> clueslist;
    RadioGroup group_locationtype;
    RadioButton ra_mobile, ra_static, radio_private, ra_public, ra_permanet, ra_temp;
    ListView list_view, list_clues;
    LinearLayout lin_address;
    View footer;
    EditText ed_address;
    ProgressBar progressBar;
    ImageView img_popup;
    ImageView img_setting;
    String block_Staus = "";
    /**
     * User id from the arguments. It is compared with each admin member's user_id to decide
     * is_chadmin.
     */
    String users_id;
    /**
     * Set to false at the start of each Getgroupmem parse and to true when users_id is listed as
     * an admin. CluesAdapter reads it to show the remove icon and is only created after this has
     * been set.
     */
    Boolean is_chadmin;
    LinearLayout lin_visible, lin_invisible;
    LinearLayout lin_showall, lin_clues, lin_links, lin_messages, lin_alert;
    ImageView img_back;
    /**
     * Read by ParticipantAdapter and CluesAdapter when they bind rows and handle taps, so it must
     * exist before any adapter draws.
     */
    TrackerManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's index in MainActivity.currentposition each time the fragment is
        // created.
        MainActivity.currentposition = 7;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.activity_editsavedmap, container, false);
        // The arguments must carry join_key, user_id and User_type. A missing key gives null here,
        // and join_key is sent as is with every member fetch.
        join_key = getArguments().getString("join_key");
        users_id = getArguments().getString("user_id");
        user_type = getArguments().getString("User_type");
        txt_groupid = (TextView) rootView.findViewById(R.id.txt_groupid);
        ra_permanet = (RadioButton) rootView
                .findViewById(R.id.rapermanent);
        ra_temp = (RadioButton) rootView.findViewById(R.id.ratemp);
        radio_private = (RadioButton) rootView.findViewById(R.id.ra_private);
        ra_public = (RadioButton) rootView.findViewById(R.id.ra_public);
        ra_mobile = (RadioButton) rootView.findViewById(R.id.ra_mobile);
        ra_static = (RadioButton) rootView.findViewById(R.id.ra_statics);
        group_locationtype = (RadioGroup) rootView.findViewById(R.id.loctype);
        list_view = (ListView) rootView.findViewById(R.id.list_participants);
        lin_address = (LinearLayout) rootView.findViewById(R.id.lin_address);
        ed_address = (EditText) rootView.findViewById(R.id.ed_address);
        txt_address = (TextView) rootView.findViewById(R.id.txt_address);
        img_back = (ImageView) rootView.findViewById(R.id.img_back);
        img_setting = (ImageView) rootView.findViewById(R.id.img_setting);
        txt_edituser = (TextView) rootView.findViewById(R.id.txt_edituser);
        txt_staticheader = (TextView) rootView.findViewById(R.id.txt_cluesheader);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        img_popup = (ImageView) rootView.findViewById(R.id.img_popup);
        lin_showall = (LinearLayout) rootView.findViewById(R.id.lin_showall);
        lin_visible = (LinearLayout) rootView.findViewById(R.id.lin_visible);
        lin_invisible = (LinearLayout) rootView.findViewById(R.id.lin_invisible);
        lin_clues = (LinearLayout) rootView.findViewById(R.id.lin_clues);
        lin_links = (LinearLayout) rootView.findViewById(R.id.lin_links);
        lin_messages = (LinearLayout) rootView.findViewById(R.id.lin_messages);
        lin_alert = (LinearLayout) rootView.findViewById(R.id.lin_alert);
        rel_memember = (RelativeLayout) rootView.findViewById(R.id.rel_memember);
        // New static lists are made each time the view is built, and the adapters created later
        // hold references to these exact objects.
        arrayList = new ArrayList<>();
        clueslist = new ArrayList<>();
        list_clues = (ListView) rootView.findViewById(R.id.list_clues);
        imgLoader = new ImageLoader(getActivity());
        // The member list arrives later through onResponseReceived as Constants.Getgroupmem. Until
        // then both lists are empty.
        RequestManger.Getgroupmembers(getActivity(), join_key, this);
        img_back.setVisibility(View.GONE);
        // The popup icon in the header replaces this fragment with ChannellistFragment under the
        // back-stack name Tags.map. Map taps later pop to the most recent entry with that name.
        img_popup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                FragmentManager fragmentManager = getFragmentManager();
                ChannellistFragment fragment4 = new ChannellistFragment();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment4).addToBackStack(Tags.map);
                fragmentTransaction.commit();
            }
        });
        // Created after the first fetch has been sent. It still has to be in place before any
        // reply binds rows, because the adapters call it.
        manager = new TrackerManager(getActivity());
        // All seven filter-bar entries go to onClick, which tells them apart by view id.
        lin_showall.setOnClickListener(this);
        lin_visible.setOnClickListener(this);
        lin_invisible.setOnClickListener(this);
        lin_clues.setOnClickListener(this);
        lin_links.setOnClickListener(this);
        lin_messages.setOnClickListener(this);
        lin_alert.setOnClickListener(this);
        // Show all starts highlighted to match the first list shown. Each filter entry later
        // clears the other highlights and marks itself.
        lin_showall.setBackgroundColor(Color.parseColor("#80dbe1dd"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings icon and the edit label share one branch of onClick, and both open the same
        // Setting options.
        img_setting.setOnClickListener(this);
        txt_edituser.setOnClickListener(this);
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        // Shown for the whole parse. It is hidden at the end whatever the outcome, including after
        // an exception is caught.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String status = responseObj.getString("status");
            if (status.equals("success")) {
                // Success responses to the next three requests only trigger a fresh member
                // fetch. The list is rebuilt when that fetch answers with Getgroupmem. Other
                // success types and any non-success status change nothing.
                if (requestType == Constants.Deeltegroupmem) {
                    RequestManger.Getgroupmembers(getActivity(), join_key, this);
                } else if (requestType == Constants.update_block_status) {
                    RequestManger.Getgroupmembers(getActivity(), join_key, this);
                } else if (requestType == Constants.delete_user_static_map) {
                    RequestManger.Getgroupmembers(getActivity(), join_key, this);
                } else if (requestType == Constants.Getgroupmem) {
                    // Both lists are emptied before parsing, so a reply fully replaces the
                    // previous members and static maps instead of adding to them.
                    arrayList.clear();
                    clueslist.clear();
                    JSONArray array = responseObj.getJSONArray("members");
                    // Reset for every reply, so admin rights that were removed on the server are
                    // dropped on the next refresh.
                    is_chadmin = false;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Each getString throws a JSONException if the key is absent. That ends
                        // the whole parse at the catch below, and the entries added so far stay in
                        // the lists.
                        String user_name = obj.getString("default_id");
                        String display_name = obj.getString("display_name");
                        String description = obj.getString("description");
                        String profile_image = obj.getString("profile_image");
                        String groupid = obj.getString("group_id");
                        String user_id = obj.getString("user_id");
                        String lat = obj.getString("lat");
                        String lon = obj.getString("lon");
                        String accuracy = obj.getString("accuracy");
                        String usertype = obj.getString("user_type");
                        String email = obj.getString("email");
                        String phonenumber = obj.getString("phonenumber");
                        String join_key = obj.getString("join_key");
                        String blocked = obj.getString("blocked");
                        String visiblity = obj.getString("is_view");
                        String invisible = obj.getString("invisible");
                        String station_id = obj.getString("satiation_id");
                        String is_overwrite = obj.getString("is_overwrite");
                        String is_show_profile = obj.getString("is_show");
                        String is_contact_show = obj.getString("is_contact");
                        String last_seen = obj.getString("last_seen_time");
                        // The current time in milliseconds is passed as a string together with the
                        // member's last_seen_time. Only members whose TimediffFilter result is
                        // below 25 are kept, along with every admin. For example, a result of 24
                        // keeps a regular member, while 25 or more drops them unless user_type is
                        // admin.
                        String currenttime = String.valueOf(System.currentTimeMillis());
                        Long hours = MethodsManager.TimediffFilter(currenttime, last_seen);
                        if (hours < 25 || usertype.equals("admin")) {
                            Participants item = new Participants(
                                    true, user_id, groupid, user_name,
                                    profile_image, lat, lon, accuracy, usertype,
                                    email, phonenumber, join_key, display_name,
                                    description, blocked, visiblity, station_id, is_overwrite, is_show_profile, is_contact_show, invisible, last_seen);
                            arrayList.add(item);
                        }
                        // Checked for every member, whether or not the last-seen filter kept them.
                        // An admin entry with the current user's id therefore grants clue-removal
                        // rights even if it is not listed.
                        if (usertype.equals("admin") && user_id.equals(users_id)) {
                            is_chadmin = true;
                        }
                        // The local join_key from the member object hides the static field here.
                        // The label ends up showing the last member's value, and an empty members
                        // array leaves the label unchanged.
                        txt_groupid.setText("Map Administrator: " + join_key);
                    }
                    // Static maps are parsed into CluesItems with no filtering, in the order the
                    // server sends them.
                    JSONArray cluesarray = responseObj.getJSONArray("static_maps");
                    for (int j = 0; j < cluesarray.length(); j++) {
                        CluesItems clues = new CluesItems();
                        JSONObject obj = cluesarray.getJSONObject(j);
                        String user_id = obj.getString("user_id");
                        String clue_id = obj.getString("id");
                        String group_id = obj.getString("group_id");
                        String map_name = obj.getString("map_name");
                        String lat = obj.getString("lat");
                        String lon = obj.getString("lon");
                        String notes = obj.getString("notes");
                        String c_status = obj.getString("status");
                        String created_time = obj.getString("created_time");
                        String clue_image = obj.getString("clue_image");
                        String email = obj.getString("email");
                        String profie_image = obj.getString("profile_image");
                        String phonenumber = obj.getString("phonenumber");
                        String user_name = obj.getString("default_id");
                        clues.setUser_id(user_id);
                        clues.setGroup_id(group_id);
                        clues.setMap_name(map_name);
                        clues.setLat(lat);
                        clues.setLon(lon);
                        clues.setNotes(notes);
                        clues.setStatus(c_status);
                        clues.setCreated_time(created_time);
                        clues.setClue_image(clue_image);
                        // The local join_key is out of scope here, so every clue gets the static
                        // join_key from the arguments as its group name.
                        clues.setGroup_name(join_key);
                        clues.setEmail(email);
                        clues.setUsername(user_name);
                        clues.setProfile_image(profie_image);
                        clues.setPhonenumber(phonenumber);
                        clues.setClue_id(clue_id);
                        // Stores the logged-in user id from AssignValues on every clue, alongside
                        // the clue owner's user_id.
                        clues.setLoginid(AssignValues.userid);
                        clueslist.add(clues);
                    }
                    // Collections.sort is stable, so the two sorts with a reverse between them
                    // order members by invisible ascending and, within equal values, by is_view
                    // descending. For example, A(is_view 0, invisible 0), B(1,0) and C(1,1) become
                    // A,B,C, then C,B,A after the reverse, then B,A,C.
                    Collections.sort(arrayList, new Comparator<Participants>() {
                        public int compare(Participants lhs, Participants rhs) {
                            return (lhs.getVisiblity().compareTo(rhs.getVisiblity()));
                        }
                    });
                    Collections.reverse(arrayList);
                    Collections.sort(arrayList, new Comparator<Participants>() {
                        public int compare(Participants lhs, Participants rhs) {
                            return (lhs.getInvisible()).compareTo(rhs.getInvisible());
                        }
                    });
                    // Taps on the row itself do nothing. Taps are handled by listeners on the
                    // row's child views, set in ParticipantAdapter.getView.
                    list_view.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {
                        }
                    });
                    // New adapters are installed on every reply, so the lists always show the
                    // freshly parsed data and the show-all layout, whichever filter entry was
                    // selected before.
                    ParticipantAdapter adapter = new ParticipantAdapter(
                            getActivity(), R.layout.mangeparticipants_single,
                            arrayList);
                    list_view.setAdapter(adapter);
                    CluesAdapter cluesadapter = new CluesAdapter(getActivity(), clueslist);
                    list_clues.setAdapter(cluesadapter);
                    Utility.setListViewHeightBasedOnChildren(list_view);
                    Utility.setListViewHeightBasedOnChildren(list_clues);
                    // The static-maps header follows the clue count only here. The filter entries
                    // set it without looking at the count.
                    if (clueslist.size() > 0) {
                        txt_staticheader.setVisibility(View.VISIBLE);
                    } else {
                        txt_staticheader.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception " + e.getMessage());
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View arg0) {
        // Each filter entry makes the same set of changes: member or clue section visibility, an
        // adapter if needed, and the highlight moved to itself. The last three entries only show a
        // toast.
        switch (arg0.getId()) {
            case R.id.img_setting:
                Setting settting = new Setting(getActivity(), getActivity());
                settting.settingoptions();
                break;
            case R.id.txt_edituser:
                Setting settting1 = new Setting(getActivity(), getActivity());
                settting1.settingoptions();
                break;
            // Shows the member and clue sections together and sets the header visible, whether or
            // not clueslist has entries.
            case R.id.lin_showall:
                txt_staticheader.setVisibility(View.VISIBLE);
                rel_memember.setVisibility(View.VISIBLE);
                // A new adapter over the full arrayList restores the sorted member list after a
                // visible or invisible filter.
                ParticipantAdapter adapter2 = new ParticipantAdapter(getActivity(), R.layout.mangeparticipants_single, arrayList);
                list_view.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                list_view.setVisibility(View.VISIBLE);
                list_clues.setVisibility(View.VISIBLE);
                lin_showall.setBackgroundColor(Color.parseColor("#80dbe1dd"));
                lin_visible.setBackgroundColor(Color.TRANSPARENT);
                lin_invisible.setBackgroundColor(Color.TRANSPARENT);
                lin_clues.setBackgroundColor(Color.TRANSPARENT);
                lin_links.setBackgroundColor(Color.TRANSPARENT);
                lin_messages.setBackgroundColor(Color.TRANSPARENT);
                lin_alert.setBackgroundColor(Color.TRANSPARENT);
                list_view.setSelection(0);
                break;
            // Keeps members whose is_view is exactly "1", in their sorted order. An empty
            // arrayList just gives an empty list.
            case R.id.lin_visible:
                txt_staticheader.setVisibility(View.GONE);
                rel_memember.setVisibility(View.VISIBLE);
                temparrayList = new ArrayList<>();
                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        Participants partici = arrayList.get(i);
                        System.out.println("visiblity " + partici.getVisiblity());
                        if (partici.getVisiblity().equals("1")  ) {
                            temparrayList.add(partici);
                        }
                    }
                }
                ParticipantAdapter adapter = new ParticipantAdapter(getActivity(), R.layout.mangeparticipants_single, temparrayList);
                list_view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_clues.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                lin_showall.setBackgroundColor(Color.TRANSPARENT);
                lin_visible.setBackgroundColor(Color.parseColor("#80dbe1dd"));
                lin_invisible.setBackgroundColor(Color.TRANSPARENT);
                lin_clues.setBackgroundColor(Color.TRANSPARENT);
                lin_links.setBackgroundColor(Color.TRANSPARENT);
                lin_messages.setBackgroundColor(Color.TRANSPARENT);
                lin_alert.setBackgroundColor(Color.TRANSPARENT);
                list_view.setSelection(0);
                break;
            // Filters on is_view equal to "0", not on the invisible field. A member whose is_view
            // is neither "0" nor "1" appears only under show all.
            case R.id.lin_invisible:
                txt_staticheader.setVisibility(View.GONE);
                rel_memember.setVisibility(View.VISIBLE);
                temparrayList = new ArrayList<>();
                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        Participants partici = arrayList.get(i);
                        if (partici.getVisiblity().equals("0")  ) {
                            temparrayList.add(partici);
                        }
                    }
                }
                ParticipantAdapter adapter1 = new ParticipantAdapter(getActivity(), R.layout.mangeparticipants_single, temparrayList);
                list_view.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
                list_clues.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                lin_showall.setBackgroundColor(Color.TRANSPARENT);
                lin_visible.setBackgroundColor(Color.TRANSPARENT);
                lin_invisible.setBackgroundColor(Color.parseColor("#80dbe1dd"));
                lin_clues.setBackgroundColor(Color.TRANSPARENT);
                lin_links.setBackgroundColor(Color.TRANSPARENT);
                lin_messages.setBackgroundColor(Color.TRANSPARENT);
                lin_alert.setBackgroundColor(Color.TRANSPARENT);
                list_view.setSelection(0);
                break;
            // Hides the member section and list and shows the clue list as it stands. No adapter
            // is rebuilt, so it shows the last reply's static maps.
            case R.id.lin_clues:
                txt_staticheader.setVisibility(View.VISIBLE);
                rel_memember.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
                list_clues.setVisibility(View.VISIBLE);
                lin_showall.setBackgroundColor(Color.TRANSPARENT);
                lin_visible.setBackgroundColor(Color.TRANSPARENT);
                lin_invisible.setBackgroundColor(Color.TRANSPARENT);
                lin_clues.setBackgroundColor(Color.parseColor("#80dbe1dd"));
                lin_links.setBackgroundColor(Color.TRANSPARENT);
                lin_messages.setBackgroundColor(Color.TRANSPARENT);
                lin_alert.setBackgroundColor(Color.TRANSPARENT);
                list_clues.setSelection(0);
                break;
            // These three entries only show a toast. The highlight and the lists stay as they
            // were.
            case R.id.lin_links:
                Toast.makeText(getActivity(), "Function available soon.", Toast.LENGTH_LONG).show();
                break;
            case R.id.lin_messages:
                Toast.makeText(getActivity(), "Function available soon.", Toast.LENGTH_LONG).show();
                break;
            case R.id.lin_alert:
                Toast.makeText(getActivity(), "Function available soon.", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Binds one Participants row from activity_groupmem. It can open the member on the map, the
     * member's contact and admin dialog, or the tracker view.
     */
    class ParticipantAdapter extends ArrayAdapter<Participants> {
        public LatLng latlng;
        public String user_id, join_key;
        public String username;
        public ArrayList<MymapItem> arrayList;
        ImageView img_profile;
        Context context;
        Activity activity;
        String block_Staus = "";

        /**
         * The same Activity is stored both as context, for inflating, and as activity, for the
         * dialogs and the static fields of BlockMembers and DeletMembers.
         */
        public ParticipantAdapter(Activity context, int textViewResourceId,
                                  ArrayList<Participants> items) {
            super(context, textViewResourceId, items);
            this.context = context;
            this.activity = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Because getView is overridden, rows are inflated from activity_groupmem, and the
            // layout id given to the constructor is not used for them.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.activity_groupmem, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // These lookups run on every bind, for new and recycled rows alike. The holder only
            // carries the results through this call.
            viewHolder.txt_username = (TextView) view.findViewById(R.id.txt_displayname);
            viewHolder.txt_default_id = (TextView) view.findViewById(R.id.txt_default_id);
            viewHolder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            viewHolder.img_profie = (ImageView) view.findViewById(R.id.img_profile);
            viewHolder.img_adminsym = (ImageView) view.findViewById(R.id.img_adminsym);
            viewHolder.rel_mem = (RelativeLayout) view.findViewById(R.id.rel_mem);
            viewHolder.img_showpopup = (ImageView) view.findViewById(R.id.img_popup);
            viewHolder.img_view = (ImageView) view.findViewById(R.id.img_view);
            viewHolder.lin_visible = (LinearLayout) view.findViewById(R.id.lin_visible);
            viewHolder.lin_invisible = (LinearLayout) view.findViewById(R.id.lin_invisible);
            viewHolder.lin_statuscrd = (LinearLayout) view.findViewById(R.id.lin_statuscrd);
            final Participants item = getItem(position);
            // Tracker state is read from TrackerManager on every bind. A row shows targetblue only
            // when tracking is "1", the tracked channel equals the member's join key, and the
            // tracked id equals the member's user id.
            HashMap<String,String> map=manager.getTrackerDetails();
            // When tracking is not "1", img_view is left untouched, so a recycled row keeps
            // whatever icon it showed before.
            if(map.get(TrackerManager.TRACK_ONOFF).equals("1")){
                String trackmapid=map.get(TrackerManager.TRACK_CHANNEL);
                if(trackmapid.equals(item.getJoin_key())){
                    String trackid=map.get(TrackerManager.TRACK_ID);
                    if(item.getUser_id().equals(trackid)){
                        viewHolder.img_view.setImageResource(R.drawable.targetblue);
                    }else{
                        viewHolder.img_view.setImageResource(R.drawable.views);
                    }
                }else{
                    viewHolder.img_view.setImageResource(R.drawable.views);
                }
            }
            // With is_show "1" and a non-empty URL, the image is fetched on every bind, skipping
            // disk and memory caches, with the placeholder shown meanwhile. An empty URL or any
            // other is_show value shows only the placeholder.
            if (item.getIs_show_profile().equals("1")) {
                if (!item.getProfile().equals("")) {
                    System.out.println("profile " + item.getProfile());
                    Picasso.with(getActivity())
                            .load(item.getProfile())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.profpic).into(viewHolder.img_profie);
                } else {
                    viewHolder.img_profie.setImageResource(R.drawable.profpic);
                }
            } else {
                viewHolder.img_profie.setImageResource(R.drawable.profpic);
            }
            if (item.getUser_type().equals("admin")) {
                viewHolder.img_adminsym.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_adminsym.setVisibility(View.GONE);
            }
            // The CHID label shows the member's station id and the DN label shows the display
            // name.
            viewHolder.txt_default_id.setText("CHID : " + item.getSatiation_id());
            viewHolder.txt_username.setText("DN : "+item.getDisplay_name());
            // last_seen_time must be a decimal long string, because Long.parseLong throws on
            // anything else and that exception is not caught in getView.
            viewHolder.txt_time.setText(MethodsManager.timestamtodate(Long.parseLong(item.getLast_seen_time())));
            // Blocked members, with block status "1", get the gray background. Every other value
            // gets the dark one, which also resets recycled rows.
            if (item.getBlock_status().equals("1")) {
                viewHolder.rel_mem.setBackgroundColor(Color.parseColor("#A0A0A0"));
            } else {
                viewHolder.rel_mem
                        .setBackgroundColor(Color.parseColor("#25252F"));
            }
            // Each bind tags the clickable views with the current position. The shared listeners
            // read the tag at click time, so a recycled row acts on its latest item.
            viewHolder.img_profie.setTag(position);
            viewHolder.txt_username.setTag(position);
            viewHolder.img_showpopup.setTag(position);
            viewHolder.txt_time.setTag(position);
            viewHolder.img_view.setTag(position);
            viewHolder.txt_default_id.setTag(position);
            // Only one of the two indicators is visible at a time. The INVISIBLE state keeps its
            // space in the layout, so row width does not shift.
            if (item.getVisiblity().equals("1")) {
                viewHolder.lin_invisible.setVisibility(View.INVISIBLE);
                viewHolder.lin_visible.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lin_invisible.setVisibility(View.VISIBLE);
                viewHolder.lin_visible.setVisibility(View.INVISIBLE);
            }
            // The profile image, display name, id and time labels all call showuser_status with
            // the tapped position.
            viewHolder.img_profie.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer taggedPosition = (Integer) arg0.getTag();
                    showuser_status(taggedPosition, 0);
                }
            });
            viewHolder.txt_username.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer taggedPosition = (Integer) arg0.getTag();
                    showuser_status(taggedPosition, 0);
                }
            });
            viewHolder.txt_default_id.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer taggedPosition = (Integer) arg0.getTag();
                    showuser_status(taggedPosition, 0);
                }
            });
            viewHolder.txt_time.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer taggedPosition = (Integer) arg0.getTag();
                    showuser_status(taggedPosition, 0);
                }
            });
            // The popup icon opens the contact and admin dialog for the tapped member.
            viewHolder.img_showpopup.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    showpopup(taggedPosition);
                }
            });
            // Unlike showuser_status, this path sets MapFragment.is_zoommax, starts at zoom 15.0f
            // and drops to 13.0f after 4000 ms.
            viewHolder.img_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Integer taggedPosition = (Integer) arg0.getTag();
                    Participants item = getItem(taggedPosition);
                    // The chosen member is handed to Getlocation and MapFragment through the
                    // static FileuploadVarible fields, so they are assigned before Update_server
                    // runs.
                    FileuploadVarible.userid = item.getUser_id();
                    FileuploadVarible.joinkey = item.getJoin_key();
                    Getlocation gt = new Getlocation();
                    gt.Update_server();
                    MapFragment.is_zoommax=true;
                    FileuploadVarible.turnofftracking = false;
                    // For a member, the tracker gets the user id, the flag "0" and the join key.
                    // Clue taps store the clue id, "1" and the map name instead.
                    manager.UpdateTrackerDetail(FileuploadVarible.userid, "0", FileuploadVarible.joinkey);
                    manager.UpdateZoomLevel("15.0f");
                    FragmentManager fragmentManager = getFragmentManager();
                    getFragmentManager().findFragmentByTag(Tags.map);
                    // popBackStackImmediate with flag 0 pops back to the most recent entry named
                    // Tags.map and keeps it, and returns false if none exists. In that case a new
                    // MapFragment is pushed under the same name.
                    if (fragmentManager.popBackStackImmediate(Tags.map, 0)) {
                    } else {
                        MapFragment fragment4 = new MapFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, fragment4).addToBackStack(Tags.map);
                        fragmentTransaction.commit();
                    }
                    // Handler binds to the click thread's looper. After 4000 ms it lowers the
                    // stored zoom even if the user has already left the map.
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            manager.UpdateZoomLevel("13.0f");
                        }
                    }, 4000);
                }
            });
            return view;
        }

        /**
         * Builds the member dialog from activity_manangemem. Each action dismisses the dialog
         * first and then hands off.
         */
        public void showpopup(int taggedPosition) {
            final Participants item = getItem(taggedPosition);
            // Captured when the dialog opens, so the block action sends the status the member had
            // at that moment even if a refresh happens meanwhile.
            final String block_status = item.getBlock_status();
            LayoutInflater li = LayoutInflater.from(activity);
            View promptView = li.inflate(R.layout.activity_manangemem, null);
            AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(activity);
            TextView txt_phone_no = (TextView) promptView.findViewById(R.id.txt_phoneno);
            TextView email = (TextView) promptView.findViewById(R.id.txt_email);
            TextView txt_block = (TextView) promptView.findViewById(R.id.txt_block);
            RelativeLayout rel_phone = (RelativeLayout) promptView.findViewById(R.id.rel_contct);
            RelativeLayout rel_emai = (RelativeLayout) promptView.findViewById(R.id.rel_emaail);
            RelativeLayout rel_shownongoogle = (RelativeLayout) promptView.findViewById(R.id.rel_googlemap);
            RelativeLayout rel_remove = (RelativeLayout) promptView.findViewById(R.id.rel_delete);
            RelativeLayout rel_block = (RelativeLayout) promptView.findViewById(R.id.rel_blobk);
            ImageView img_sms = (ImageView) promptView.findViewById(R.id.img_msg);
            ImageView img_call = (ImageView) promptView.findViewById(R.id.img_call);
            ImageView img_email = (ImageView) promptView.findViewById(R.id.img_email);
            final String emailid = item.getEmail();
            final String phone_number = item.getPhonenumber();
            txt_phone_no.setText(phone_number);
            email.setText(emailid);
            // Rows with an empty email or phone number are hidden, so the related actions cannot
            // be tapped with an empty value.
            if (emailid.isEmpty()) {
                rel_emai.setVisibility(View.GONE);
            }
            if (phone_number.isEmpty()) {
                rel_phone.setVisibility(View.GONE);
            }
            // For block status "1" the label reads Unblock. Otherwise it keeps the layout's own
            // text.
            if (block_status.equals("1")) {
                txt_block.setText("Unblock");
            }
            alertDialogBuild.setView(promptView);
            // The dialog is shown before the listeners are attached. That works because the
            // listeners sit on views inside promptView and are in place before any tap can reach
            // them.
            final AlertDialog alertdialog = alertDialogBuild.create();
            alertdialog.show();
            // One BussinesscardActivities instance handles the map, SMS, call and mail actions for
            // this dialog.
            final BussinesscardActivities busin = new BussinesscardActivities(activity);
            rel_shownongoogle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    // Passes the member's default_id, which is stored as the user name, not the
                    // display name.
                    busin.showongooglemap(item.getUser_name());
                }
            });
            rel_remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    // Shown here and hidden again only at the end of onResponseReceived.
                    progressBar.setVisibility(View.VISIBLE);
                    // DeletMembers gets its inputs through static fields, assigned just before
                    // DeleteMembers is called. frag is this fragment, which refetches members
                    // after a successful Deeltegroupmem reply.
                    DeletMembers.activity = activity;
                    DeletMembers.frag = Manageparticipants.this;
                    DeletMembers.userid = item.getUser_id();
                    DeletMembers.group_id = item.getMapid();
                    AlertDialogText alert = new AlertDialogText();
                    alert.DeleteMembers();
                }
            });
            // Same hand-off pattern as remove, through BlockMembers static fields. A successful
            // update_block_status reply refetches the members and recolors the rows.
            rel_block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    BlockMembers.block_status = block_status;
                    BlockMembers.activity = activity;
                    BlockMembers.frag = Manageparticipants.this;
                    BlockMembers.userid = item.getUser_id();
                    BlockMembers.groupid = item.getMapid();
                    AlertDialogText alert = new AlertDialogText();
                    alert.BlockUser();
                }
            });
            // SMS and call both use the phone number captured when the dialog opened.
            img_sms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    busin.sms(phone_number);
                }
            });
            img_call.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    busin.phone(phone_number);
                }
            });
            img_email.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertdialog.dismiss();
                    busin.sendmail(emailid);
                }
            });
        }

        /**
         * Opens the member on the map with FileuploadVarible.showpopup set to true and zoom 13.0f.
         * It does not touch MapFragment.is_zoommax and schedules no later zoom change.
         */
        public void showuser_status(int taggedPosition, int i) {
            final Participants item = getItem(taggedPosition);
            // Set before Update_server and the map navigation, together with userid and joinkey,
            // which pick the member.
            FileuploadVarible.showpopup = true;
            FileuploadVarible.userid = item.getUser_id();
            FileuploadVarible.joinkey = item.getJoin_key();
            Getlocation gt = new Getlocation();
            gt.Update_server();
            FileuploadVarible.turnofftracking = false;
            manager.UpdateTrackerDetail(FileuploadVarible.userid, "0",FileuploadVarible.joinkey);
            manager.UpdateZoomLevel("13.0f");
            FragmentManager fragmentManager = getFragmentManager();
            getFragmentManager().findFragmentByTag(Tags.map);
            // The same reuse-or-create navigation as the img_view tap. An existing Tags.map entry
            // is popped to, otherwise a new MapFragment is pushed.
            if (fragmentManager.popBackStackImmediate(Tags.map, 0)) {
            } else {
                MapFragment fragment4 = new MapFragment();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(
                        R.id.container_body, fragment4).addToBackStack(Tags.map);
                fragmentTransaction.commit();
            }
        }

        /**
         * Carries the row's child views through one getView call. In this adapter they are looked
         * up again on every bind.
         */
        public class ViewHolder {
            public TextView txt_username, txt_default_id, txt_time;
            ImageView img_profie, img_showpopup, img_view, img_adminsym, img_viewme;
            LinearLayout lin_statuscrd, lin_visible, lin_invisible;
            RelativeLayout rel_mem;
        }
    }

    /**
     * Binds static maps from layout_clues. Taps open the map at the clue's stored position, show
     * its details, or request its deletion.
     */
    public class CluesAdapter extends BaseAdapter {
        public LatLng latlng;
        public String user_id, join_key;
        public String username;
        public ArrayList<MymapItem> arrayList;
        ImageView img_profile;
        Context context;
        Activity activity;
        /**
         * Reassigned on every bind, so at any moment it only reflects the last row drawn. The
         * click handlers read clueslist by tag instead.
         */
        CluesItems cluesitem = new CluesItems();
        /**
         * The same list object as the outer clueslist, so count and rows follow the fragment's
         * latest parse.
         */
        ArrayList<CluesItems> clueslist;

        public CluesAdapter(Activity context, ArrayList<CluesItems> clueslist) {
            this.context = context;
            this.activity = context;
            this.clueslist = clueslist;
        }

        @Override
        public int getCount() {
            return clueslist.size();
        }

        /**
         * Returns the position, not a CluesItems. Callers that need the clue read clueslist
         * directly, as the handlers below do.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Unlike ParticipantAdapter, the lookups run once when a row is inflated and are
            // reused through the tag on recycling.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.layout_clues, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_username = (TextView) view.findViewById(R.id.txt_displayname);
                viewHolder.txt_default_id = (TextView) view.findViewById(R.id.txt_default_id);
                viewHolder.img_profie = (ImageView) view.findViewById(R.id.img_profile);
                viewHolder.img_adminsym = (ImageView) view.findViewById(R.id.img_adminsym);
                viewHolder.rel_mem = (RelativeLayout) view.findViewById(R.id.rel_mem);
                viewHolder.img_showpopup = (ImageView) view.findViewById(R.id.img_popup);
                viewHolder.img_view = (ImageView) view.findViewById(R.id.img_view);
                viewHolder.lin_visible = (LinearLayout) view.findViewById(R.id.lin_visible);
                viewHolder.lin_invisible = (LinearLayout) view.findViewById(R.id.lin_invisible);
                viewHolder.img_removeclue=(ImageView) view.findViewById(R.id.img_removeclue);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            cluesitem = clueslist.get(position);
            // The CHID label shows the clue owner's default_id and the DN label shows the map
            // name.
            viewHolder.txt_default_id.setText("CHID : " + cluesitem.getUsername());
            viewHolder.txt_username.setText("DN : " + cluesitem.getMap_name());
            // Clue rows always show the visible indicator and never the admin symbol, whatever the
            // data says.
            viewHolder.lin_invisible.setVisibility(View.INVISIBLE);
            viewHolder.lin_visible.setVisibility(View.VISIBLE);
            viewHolder.img_adminsym.setVisibility(View.INVISIBLE);
            viewHolder.img_removeclue.setVisibility(View.VISIBLE);
            viewHolder.img_view.setTag(position);
            viewHolder.img_showpopup.setTag(position);
            viewHolder.img_removeclue.setTag(position);
            viewHolder.img_profie.setTag(position);
            viewHolder.txt_username.setTag(position);
            viewHolder.txt_default_id.setTag(position);
            // The remove icon shows for the clue's owner, found by matching AssignValues.userid,
            // and for a group admin as set in is_chadmin. Anyone else sees it hidden.
            String userid=cluesitem.getUser_id();
            String adminid= AssignValues.userid;
            if(adminid.equals(userid) || is_chadmin ){
                viewHolder.img_removeclue.setVisibility(View.VISIBLE);
            }else{
                viewHolder.img_removeclue.setVisibility(View.GONE);
            }
            // A clue with an image loads it without disk or memory cache, with profpic as
            // placeholder. An empty image string shows the spot drawable.
            if (!cluesitem.getClue_image().equals("")) {
                Picasso.with(getActivity())
                        .load(cluesitem.getClue_image())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.profpic).into(viewHolder.img_profie);
            } else {
                viewHolder.img_profie.setImageResource(R.drawable.spot);
            }
            // Points the map at this clue: stored coordinates through SaveCluPos, zoom 15.0f, then
            // 13.0f after 4000 ms, reusing or creating the Tags.map fragment.
            viewHolder.img_view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    Getlocation gt = new Getlocation();
                    gt.Update_server();
                    CluesItems clu = clueslist.get(taggedPosition);
                    // The flag "1" with the clue id and map name is what separates a clue target
                    // from a member target, which stores "0".
                    manager.UpdateTrackerDetail(clu.getClue_id(),
                            "1", clu.getMap_name());
                    manager.SaveCluPos(clu.getLat(), clu.getLon());
                    manager.UpdateZoomLevel("15.0f");
                    FileuploadVarible.turnofftracking = false;
                    FragmentManager fragmentManager = getFragmentManager();
                    getFragmentManager()
                            .findFragmentByTag(Tags.map);
                    if (fragmentManager.popBackStackImmediate(Tags.map, 0)) {
                        // if fragment found then do Nothing
                    } else {
                        System.out.println("fragment not exists");
                        MapFragment fragment4 = new MapFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();
                        fragmentTransaction.replace(R.id.container_body,
                                fragment4).addToBackStack(Tags.map);
                        fragmentTransaction.commit();
                    }
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            manager.UpdateZoomLevel("13.0f");
                        }
                    }, 4000);
                }
            });
            // The popup icon, image, name and id labels all open the same clue details through
            // show_cluedesc.
            viewHolder.img_showpopup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    show_cluedesc(taggedPosition);
                }
            });
            viewHolder.img_profie.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    show_cluedesc(taggedPosition);
                }
            });
            viewHolder.txt_username.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    show_cluedesc(taggedPosition);
                }
            });
            viewHolder.txt_default_id.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    show_cluedesc(taggedPosition);
                }
            });
            // Sends the delete request with this fragment as listener. A success of type
            // delete_user_static_map triggers a refetch, which rebuilds both lists.
            viewHolder.img_removeclue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer taggedPosition = (Integer) v.getTag();
                    CluesItems  clu= clueslist.get(taggedPosition);
                    RequestManger.delete_user_static_map(getActivity(),
                            clu.getUser_id(), clu.getGroup_id(),
                            clu.getMap_name(), Manageparticipants.this);
                }
            });

            return view;
        }

        /**
         * Packs the tapped clue into a JSONObject and passes it, with the activity, this fragment
         * and the owner's user id, through Cluesshowinfo static fields before show_clue_details
         * runs.
         */
        public void show_cluedesc(int taggedPosition) {
            try {
                CluesItems clu = clueslist.get(taggedPosition);
                JSONObject object = new JSONObject();
                object.put("clue_image", clu.getClue_image());
                object.put("profile_image", clu.getProfile_image());
                object.put("username", clu.getUsername());
                object.put("map_name", clu.getMap_name());
                object.put("phonenumber", clu.getPhonenumber());
                object.put("email", clu.getEmail());
                object.put("notes", clu.getNotes());
                object.put("group_id", clu.getGroup_id());
                object.put("lat", clu.getLat());
                object.put("lon", clu.getLon());
                // Adds the logged-in user's id from AssignValues next to the clue owner's data.
                object.put("loginid", AssignValues.userid);
                Cluesshowinfo.obj = object;
                AlertDialogText alert = new AlertDialogText();
                Cluesshowinfo.activity = activity;
                Cluesshowinfo.frag = Manageparticipants.this;
                Cluesshowinfo.user_id = clu.getUser_id();
                Cluesshowinfo.obj = object;
                alert.show_clue_details();
            } catch (Exception e) {
                System.out.println("exception " + e.getMessage());
            }
        }

        /**
         * Created once per inflated clue row and stored as the view tag, so recycled rows skip the
         * lookups.
         */
        public class ViewHolder {
            public TextView txt_username, txt_default_id;
            ImageView img_profie, img_showpopup, img_view, img_adminsym, img_viewme,img_removeclue;
            LinearLayout lin_visible, lin_invisible;
            RelativeLayout rel_mem;
        }
    }
}
