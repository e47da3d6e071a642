/*
 * Shows the user's channels as an expandable list, with each channel's members as its children,
 * and lets the user search, switch view modes, and flag, favourite, block, delete or contact
 * members. Replies to the requests made here come back through onResponseReceived. It either
 * rebuilds the channel lists from a "channels" array, fills a flag-message list, or, after an
 * update, asks for the channels again. map_types holds the view mode picked in the settings popup
 * and is read by the parser, the row builder and the member dialog, so it is set before a reload
 * is requested. ExpandableListAdapter shows a list it shares with the fragment and filters that
 * list in place, while _originalDataHeader keeps the last full load for the favourite, private,
 * public and all views.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.common.BlockMembers;
import androidhive.info.evmemex.common.Contactinformation;
import androidhive.info.evmemex.common.DeletMembers;
import androidhive.info.evmemex.common.Tags;
import androidhive.info.evmemex.model.Channels;
import androidhive.info.evmemex.model.FlagItems;
import androidhive.info.evmemex.model.Members;

import com.Image.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.BussinesscardActivities;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ChannellistFragment extends AbsFragment implements
		OnQueryTextListener, OnCloseListener, ResponseListener, OnClickListener {
	Spinner spin_filtertype;
	AutoCompleteTextView ed_autocmpletedview;
	SearchView seearchView;
	ExpandableListView list_channel;
	/**
	 * Copied from AssignValues.userid in onCreate and sent with every channel reload.
	 */
	String user_id;
	ExpandableListAdapter expadapter;
	/**
	 * context, activity and fragment are set in onCreate and passed to requests, so they are null
	 * before it runs.
	 */
	Context context;
	Activity activity;
	Fragment fragment;
	ListView list_flgmsg;
	ImageView img_setting;
	String[] popUpContents;
	PopupWindow popupWindowViewModes;
	ArrayList<HashMap<String, ArrayList<Members>>> memberslist;
	private HashMap<String, ArrayList<Members>> membersmap;
	/**
	 * Static list of the channels from the last non-blocked load; the adapter built in
	 * onResponseReceived displays this very list, so searching rewrites its contents.
	 */
	public static ArrayList<Channels> channellist;
	/**
	 * Reassigned for each channel while parsing, so afterwards it refers only to the last
	 * channel's members.
	 */
	public static ArrayList<Members> memlist;
	public static ArrayList<HashMap<String, String>> notificationlist;
	Members members;
	/**
	 * Every channel of the last non-blocked load; popup modes 1 to 4 build their lists from it,
	 * and only that load path refills it.
	 */
	private ArrayList<Channels> _originalDataHeader;
	/**
	 * Channels with at least one member from a load made in blocked mode; Managememebrs resolves
	 * row positions against it in that mode.
	 */
	private ArrayList<Channels> _blockedDataHeader;
	/**
	 * Shared by the favourite, private and public modes; it is cleared on each pick and handed to
	 * the adapter by reference.
	 */
	private ArrayList<Channels> _tempDataHeader;
	/**
	 * Filled by each get_flagmsg reply and cleared, not replaced, before refilling.
	 */
	private ArrayList<FlagItems> _flagitems;
	private int lastExpandedPosition = -1;
	/**
	 * Starts at 4, the all-channels mode, so the first load fills channellist rather than the
	 * blocked list.
	 */
	int map_types = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_id = AssignValues.userid;

		activity = getActivity();
		fragment = this;
		context = activity;
		// New lists on every creation; channellist is static, so this also drops whatever an
		// earlier instance left in it.
		channellist = new ArrayList<Channels>();
		_originalDataHeader = new ArrayList<Channels>();
		_blockedDataHeader = new ArrayList<Channels>();
		_tempDataHeader = new ArrayList<Channels>();
		_flagitems = new ArrayList<FlagItems>();
		MainActivity.currentposition = 12;
	}

	String[] searchtype = { "Channel", "Memebr" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.channellist, container,
				false);
		System.out.println("oncreate view");
		list_channel = (ExpandableListView) rootView
				.findViewById(R.id.exp_channel);
		spin_filtertype = (Spinner) rootView.findViewById(R.id.spin_filtertype);
		seearchView = (SearchView) rootView.findViewById(R.id.search);
		img_setting = (ImageView) rootView.findViewById(R.id.img_manage);
		ed_autocmpletedview = (AutoCompleteTextView) rootView
				.findViewById(R.id.ed_autocmpletedview);
		
			// Binds the search view to the activity's searchable configuration; the query
			// listeners are attached only after a successful load in onResponseReceived.
			SearchManager searchManager = (SearchManager) getActivity()
					.getSystemService(getActivity().SEARCH_SERVICE);
			SearchableInfo info = searchManager.getSearchableInfo(getActivity()
					.getComponentName());
			seearchView.setSearchableInfo(info);
		

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The group expand indicator sits near the right edge: on a 1080 px wide screen at density
		// 2, its bounds run from 980 to 1070 px.
		int width = metrics.widthPixels;
		// setIndicatorBoundsRelative exists only from JELLY_BEAN_MR2 on, so older releases use the
		// absolute form.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			list_channel.setIndicatorBounds(width - GetPixelFromDips(50),
					width - GetPixelFromDips(5));
			list_channel.setIndicatorBounds(width - GetPixelFromDips(50),
					width - GetPixelFromDips(5));
		} else {
			list_channel.setIndicatorBoundsRelative(width
					- GetPixelFromDips(50), width - GetPixelFromDips(5));
			list_channel.setIndicatorBoundsRelative(width
					- GetPixelFromDips(50), width - GetPixelFromDips(5));
		}
		// Entries of the settings popup
		List<String> viewModesList = new ArrayList<String>();
		viewModesList.add("Manage Blocked Users");
		viewModesList.add("View Favorite Maps");
		viewModesList.add("View Private Maps History");
		viewModesList.add("View Public Maps History");
		viewModesList.add("View All Types");

		// popUpContents must be filled before popupWindowViewModes() builds the popup, because the
		// popup's adapter reads it.
		popUpContents = new String[viewModesList.size()];
		viewModesList.toArray(popUpContents);

		// Initialize the popup window
		popupWindowViewModes = popupWindowViewModes();
		// The popup is built once per view and reused on each tap; showAsDropDown anchors it below
		// the icon, shifted 5 px left.
		img_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Show the popup window on the button click
				popupWindowViewModes.showAsDropDown(v, -5, 0);
			}
		});

		// Spinner selections change nothing; search always matches members by default id or
		// display name.
		spin_filtertype.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Opens the settings popup once the view is attached (a popup needs its window token),
		// and requests the channel list.
		img_setting.post(new Runnable() {
			@Override
			public void run() {
				img_setting.performClick();
			}
		});
		// The fragment is passed as the listener, so the reply arrives in onResponseReceived.
		RequestManger.get_all_channel(activity, fragment, user_id);
	}

	@Override
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		// Any exception, such as a missing JSON key, ends handling with a printed message; the
		// lists keep whatever was added before it, and the adapter is not replaced.
		try {
			String status = responseObj.getString("status");
			// A status other than "success" is ignored without any change.
			if (status.equals("success")) {
				// Both request types carry a "channels" array and are parsed the same way;
				// map_types decides whether the result feeds the blocked view or the full list.
				if (requestType == Constants.get_channels
						|| requestType == Constants.MyMap) {
					// Both target lists are cleared first, so a reload replaces their contents
					// instead of appending to them.
					_blockedDataHeader.clear();
					channellist.clear();

					JSONArray array = responseObj.getJSONArray("channels");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String channelid = obj.getString("channel_id");
						String group_id = obj.getString("group_id");
						String admin_id = obj.getString("admin_id");
						String last_seen_timegrp = obj
								.getString("last_seen_time");
						String type = obj.getString("type");
						String is_favourite = obj.getString("is_favourite");
						JSONArray array2 = obj.getJSONArray("members");
						// A new list per channel, so each Channels object owns its own members.
						memlist = new ArrayList<Members>();
						for (int j = 0; j < array2.length(); j++) {
							members = new Members();
							JSONObject obj1 = array2.getJSONObject(j);
							String default_id = obj1.getString("default_id");
							String user_id = obj1.getString("user_id");
							String phonenumber = obj1.getString("phonenumber");
							String display_name = obj1
									.getString("display_name");
							String email = obj1.getString("email");
							String profile_image = obj1
									.getString("profile_image");
							String flag = obj1.getString("flag");
							String block = obj1.getString("block");
							String favourite = obj1.getString("favourite");
							String last_seen_time = obj1.
									getString("last_seen_time");
							members.setDefault_id(default_id);
							members.setUserid_id(user_id);
							members.setDisplay_name(display_name);
							members.setEmail(email);
							members.setProfile_image(profile_image);
							members.setPhonenumber(phonenumber);
							members.setBlock(block);
							members.setFlag(flag);
							members.setFav(favourite);
							members.setLast_seen_time(last_seen_time);
							memlist.add(members);
						}
						// The count is the size of the members array, so three entries give "3";
						// filterData recomputes it for filtered copies.
						String cnt = String.valueOf(array2.length());
						Channels channel = new Channels();
						channel.setMembercount(cnt);
						channel.setChilditem(memlist);
						channel.setGroup_id(group_id);
						channel.setAdmin_id(admin_id);
						channel.setChannelid(channelid);
						channel.setMemberslist(obj.toString()); 
						channel.setLast_seen(last_seen_timegrp);
						channel.setType(type);
						channel.setIs_favourite(is_favourite);
						// In blocked mode a channel with an empty members array is left out; in
						// any other mode every channel is kept.
						if(map_types==0){
						if (array2.length() > 0) {
							_blockedDataHeader.add(channel);
						}
						}else{
							channellist.add(channel);
						}
					}
					if(map_types==0){
						expadapter = new ExpandableListAdapter(getActivity(),
								_blockedDataHeader);
						list_channel.setAdapter(expadapter);
					}else{
					// The adapter is given channellist, a different list from _originalDataHeader,
					// which keeps every channel for the favourite, private, public and all views.
					_originalDataHeader.clear();
					_originalDataHeader.addAll(channellist);
					expadapter = new ExpandableListAdapter(getActivity(),
							channellist);
					list_channel.setAdapter(expadapter);
					}
					// Set after each successful load, so typing in the search field does nothing
					// until the first list arrives.
					seearchView.setIconifiedByDefault(false);
					seearchView.setOnQueryTextListener(this);
					seearchView.setOnCloseListener(this);
				} else if (requestType == Constants.update_block_status) {
					map_types=4;
					RequestManger.get_all_channel(activity, fragment, user_id);
				} else if (requestType == Constants.update_fav_status) {
					RequestManger.get_all_channel(activity, fragment, user_id);
				} else if (requestType == Constants.Deeltegroupmem) {
					RequestManger.get_all_channel(activity, fragment, user_id);
				}else if (requestType == Constants.update_flag) {
					RequestManger.get_all_channel(activity, fragment, user_id);
				}else if(requestType==Constants.delete_flagmsg){
					RequestManger.get_all_channel(activity, fragment, user_id);
				}else if(requestType==Constants.get_flagmsg){
					_flagitems.clear();
					JSONArray array = responseObj.getJSONArray("flags");
					for (int i = 0; i < array.length(); i++) {
						FlagItems flgitm = new FlagItems();
						JSONObject obj = array.getJSONObject(i);
						String flag_id=obj.getString("flag_id");
						String user_id=obj.getString("user_id");
						String flag_user_id=obj.getString("flag_user_id");
						String group_id=obj.getString("group_id");
						String flag_message=obj.getString("flag_message");
						flgitm.setFlag_id(flag_id);
						flgitm.setUser_id(user_id);
						flgitm.setFlag_user_id(flag_user_id);
						flgitm.setGroup_id(group_id);
						flgitm.setFlag_message(flag_message);
						_flagitems.add(flgitm);
					}
					FlagmsgAdapter adapter=new FlagmsgAdapter(getActivity(), _flagitems);
					list_flgmsg.setAdapter(adapter);
					// The height is fixed at 100 px per message, so three flags give a 300 px tall
					// list.
					list_flgmsg.setLayoutParams(new LinearLayout.LayoutParams(
			                 LinearLayout.LayoutParams.MATCH_PARENT, array.length()*100));
					
				}
			}
		} catch (Exception e) {
			System.out.println("Exception e " + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the static channellist when the view is torn down.
		channellist.clear();
		MethodsManager.hideKeyboard(getActivity());
	}

	@Override
	public boolean onClose() {
		// An empty filter restores every channel of the current view; returning false leaves the
		// search view's default close handling in place.
		expadapter.filterData("");
		expandAll();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		expadapter.filterData(query);
		// When channellist is empty the filtered groups are left collapsed.
		if (channellist.size() > 0) {
			expandAll();
		}
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters on every keystroke; each pass starts again from the adapter's source list, so
		// typing "j" then "jo" narrows twice without compounding.
		expadapter.filterData(newText);
		expandAll();
		return false;
	}

	/**
	 * Backs list_channel, with Channels as groups and their Members as children. It displays the
	 * list it is given, so filterData also changes that list for its owner, while
	 * _sourceDataHeader is a copy taken at construction that filtering never touches.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private ArrayList<Channels> _listDataHeader; // header titles
		private ArrayList<Channels> _sourceDataHeader; // the channels of this view, for filterData
		ImageLoader imgLoader;

		public ExpandableListAdapter(Context context,
				ArrayList<Channels> listDataHeader) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			// Copied here so that clearing _listDataHeader in filterData cannot lose the channels
			// of this view.
			this._sourceDataHeader = new ArrayList<Channels>(listDataHeader);
			imgLoader = new ImageLoader(context);

		}

		@Override
		public Members getChild(int groupPosition, int childPosititon) {
			// Positions index the list currently displayed, which may be filtered, so they hold
			// only until the next filterData.
			ArrayList<Members> member = this._listDataHeader
					.get(groupPosition).getChilditem();
			return member.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final Members m = getChild(groupPosition, childPosition);
			// Rows are recycled, so visibilities and tags are set on each bind rather than once at
			// inflation.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.members_single,
						null);
			}

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.txt_defaultid);
			final ImageView img_profile = (ImageView) convertView
					.findViewById(R.id.img_profile);
			final ImageView img_manage = (ImageView) convertView
					.findViewById(R.id.img_menu);
			final ImageView img_flag = (ImageView) convertView
					.findViewById(R.id.img_flag);
			final ImageView img_fav = (ImageView) convertView
					.findViewById(R.id.img_fav);
			final ImageView img_block = (ImageView) convertView
					.findViewById(R.id.img_block);
			final ListView list_flagmsgs=(ListView)convertView.findViewById(R.id.list_flagmsgs);
			// An empty image URL skips loading; otherwise Picasso loads it and falls back to
			// profpic on error.
			if (!m.getProfile_image().equals("")) {
				Picasso.with(getActivity()).load(m.getProfile_image())
						.error(R.drawable.profpic).into(img_profile);
			}

			txtListChild.setText(m.getDefault_id());
			// Each bind starts with the flag list hidden; a flag tap opens it again.
			list_flagmsgs.setVisibility(View.GONE);
			// Only the exact string "1" marks a favourite or flagged member; any other value hides
			// the icon.
			if (m.getFav().equals("1")) {
				img_fav.setVisibility(View.VISIBLE);
			} else {
				img_fav.setVisibility(View.GONE);
			}

			if (m.getFlag().equals("1")) {

				img_flag.setVisibility(View.VISIBLE);

			} else {
				img_flag.setVisibility(View.GONE);
			}

			// The block icon is shown only in blocked view.
			if (map_types == 0) {
				img_block.setVisibility(View.VISIBLE);
			}
			// Positions travel as a "group child" tag such as "2 5", which the click handlers
			// split and parse back.
			String s = String.valueOf(groupPosition) + " "
					+ String.valueOf(childPosition);
			img_manage.setTag(s);
			img_flag.setTag(s);
			img_manage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] temp = v.getTag().toString().split(" ");
					Managememebrs(Integer.parseInt(temp[0]),
							Integer.parseInt(temp[1]));
				}
			});

			img_flag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(list_flagmsgs.getVisibility()==View.VISIBLE){
						list_flagmsgs.setVisibility(View.GONE);
					}else{
						// Points the shared list_flgmsg at this row's list before requesting, so
						// the flag response (Constants.get_flagmsg) fills this row. A second tap while
						// the list is shown only hides it.
						list_flgmsg=list_flagmsgs;
					String[] temp = v.getTag().toString().split(" ");
					// Tag positions are resolved against the adapter's own list.
					Channels c = (Channels) getGroup(Integer
							.parseInt(temp[0]));
					ArrayList<Members> mem = c.getChilditem();
					Members m = mem.get(Integer.parseInt(temp[1]));
					String group_id = c.getGroup_id();
					String user_id = m.getUserid_id();
					String user = AssignValues.userid;
					RequestManger.get_flagmsg(getActivity(), ChannellistFragment.this, user,
							group_id, user_id);
					list_flagmsgs.setVisibility(View.VISIBLE);
					}
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			ArrayList<Members> chList = this._listDataHeader.get(groupPosition)
					.getChilditem();
			return chList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.channel_single,
						null);
			}
			Channels item = (Channels) getGroup(groupPosition);
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.txt_channelid);
			TextView txt_memcnt = (TextView) convertView
					.findViewById(R.id.txt_memcnt);
			TextView txt_lastseen = (TextView) convertView
					.findViewById(R.id.txt_lastseen);
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(item.getChannelid());
			// The tag keeps the group position for the click handler.
			lblListHeader.setTag(groupPosition);
			txt_memcnt.setText("Members cnt :" + item.getMembercount());
			AlertDialogText alert = new AlertDialogText();
			// Last seen is stored in seconds and multiplied to milliseconds before formatting, so
			// 60 becomes 60000; a non-numeric value makes parseLong throw.
			txt_lastseen.setText(alert.getFormattedDate(context, Long
					.parseLong(item.getLast_seen()) * 1000));
			lblListHeader.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Channels item = (Channels) getGroup(pos);
					// These static values are set before the transaction, so they are in place
					// whichever MapFragment ends up shown.
					MapFragment.homesearch = true;
					MapFragment.allowed = "no";
					MapFragment.sRouteText = item.getChannelid();
					FragmentManager fragmentManager = getFragmentManager();
					getFragmentManager().findFragmentByTag(Tags.map);
					// With flag 0, popBackStackImmediate pops back to an existing map entry and
					// leaves it on top, returning false when none exists; only then is a new
					// MapFragment added under Tags.map.
					if (!fragmentManager.popBackStackImmediate(Tags.map, 0)) {
						Fragment fragment4 = new MapFragment();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.container_body, fragment4)
								.addToBackStack(Tags.map);
						fragmentTransaction.commit();
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift when filtering, so they are not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Rebuilds the adapter's list in place from _sourceDataHeader, the channels it was given
		 * (blocked, favourite, private, public or all), so a search stays within the view. An
		 * empty query restores every channel of the view. Otherwise a member is kept when its
		 * default id or display name starts with the query, ignoring case: "jo" keeps "John" and
		 * "JOAN" but not "Mojo". Channels left with no members are dropped.
		 */
		public void filterData(String query) {
			String s = query.toLowerCase();
			_listDataHeader.clear();
			if (s.isEmpty()) {
				_listDataHeader.addAll(_sourceDataHeader);
			} else {
				for (Channels channels : _sourceDataHeader) {

					ArrayList<Members> memlist = channels.getChilditem();
					ArrayList<Members> newList = new ArrayList<Members>();
					for (Members mem : memlist) {
						if ((mem.getDefault_id().toLowerCase().startsWith(s))
								|| (mem.getDisplay_name().toLowerCase()
										.startsWith(s))) {

							newList.add(mem);

						}

					}
					if (newList.size() > 0) {
						// The filtered copy carries channel id, group id, admin id, members, count
						// and last seen. Type and favourite stay unset on it.
						Channels c = new Channels();
						c.setChannelid(channels.getChannelid());
						c.setGroup_id(channels.getGroup_id());
						c.setAdmin_id(channels.getAdmin_id());
						c.setChilditem(newList);
						c.setMembercount(String.valueOf(newList.size()));
						c.setLast_seen(channels.getLast_seen());
						_listDataHeader.add(c);
					}

				}
			}
			// Notifies through the fragment's expadapter field, which is this adapter in every
			// call made here.
			expadapter.notifyDataSetChanged();

		}
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to the nearest value: 50 at density
	 * 1.5 gives 75.5, which truncates to 75.
	 */
	public int GetPixelFromDips(float pixels) {

		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pixels * scale + 0.5f);
	}

	/**
	 * Opens the options dialog for one member, using the group and child positions taken from a
	 * row tag. Every option except flag dismisses the dialog first; the flag, favourite and update
	 * requests made here lead to a channel reload when their reply arrives.
	 */
	public void Managememebrs(int grouppos, int childpos) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.membersoptions, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		LinearLayout lin_block = (LinearLayout) view
				.findViewById(R.id.lin_block);
		LinearLayout lin_flag = (LinearLayout) view.findViewById(R.id.lin_flag);
		LinearLayout lin_delete = (LinearLayout) view
				.findViewById(R.id.lin_delete);
		LinearLayout lin_fav = (LinearLayout) view.findViewById(R.id.lin_fav);
		LinearLayout lin_msg = (LinearLayout) view.findViewById(R.id.lin_msg);
		LinearLayout lin_contcrd = (LinearLayout) view
				.findViewById(R.id.lin_contactcrd);
	final	LinearLayout lin__flagmsg= (LinearLayout) view
				.findViewById(R.id.lin_flagmsg);
		TextView txt_flagmsg=(TextView)view.findViewById(R.id.btn_flag);
	final	EditText ed_flagmsg=(EditText)view.findViewById(R.id.ed_flagmsg);
		LinearLayout lin_unblock = (LinearLayout) view
				.findViewById(R.id.lin_unblock);
		LinearLayout lin_normal = (LinearLayout) view
				.findViewById(R.id.lin_normal);
		// Blocked view shows only the unblock option; other modes show the usual set.
		if (map_types == 0) {
			lin_unblock.setVisibility(View.VISIBLE);
			lin_normal.setVisibility(View.GONE);
		} else {
			lin_unblock.setVisibility(View.GONE);
			lin_normal.setVisibility(View.VISIBLE);
		}
		Channels c = null;
		// Positions are resolved against _blockedDataHeader in blocked view and against the
		// list the adapter shows otherwise.
		if (map_types == 0) {
			Toast.makeText(context, "gete", Toast.LENGTH_LONG).show();
			c = _blockedDataHeader.get(grouppos);
		} else {
			c = (Channels) expadapter.getGroup(grouppos);
		}
		// childpos must be within the chosen channel's members, or get throws.
		ArrayList<Members> mem = c.getChilditem();
		final Members m = mem.get(childpos);
		final String group_id = c.getGroup_id();
		final String user_id = m.getUserid_id();
		String user = AssignValues.userid;
		
			// Only the channel admin may block or delete members
			if (!user.equals(c.getAdmin_id())) {
				lin_block.setVisibility(View.GONE);
				lin_delete.setVisibility(View.GONE);
			}
		
		lin_block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BlockMembers.activity = activity;
				BlockMembers.frag = ChannellistFragment.this;
				BlockMembers.userid = user_id;
				BlockMembers.groupid = group_id;
				// Block and unblock share this path; the member's current block status is handed
				// over together with the ids.
				BlockMembers.block_status = m.getBlock();
				AlertDialogText alert = new AlertDialogText();
				alert.BlockUser();
			}
		});
		
		lin_flag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reveals the message field inside the open dialog; the message is sent from
				// btn_flag.
				lin__flagmsg.setVisibility(View.VISIBLE);
				
			}
		});
		
		txt_flagmsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Spaces become %20 before sending, so "wrong turn" becomes "wrong%20turn"; an
				// empty message sends nothing, though the dialog has already been dismissed.
				String flag_msg=ed_flagmsg.getText().toString().replace(" ", "%20");
				if(!flag_msg.isEmpty()){
				RequestManger.update_flag(getActivity(),ChannellistFragment.this, AssignValues.userid, group_id, user_id, flag_msg);
				}
			}
		});
		lin_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The member and group ids reach DeletMembers through its static fields before
				// DeleteMembers is called.
				DeletMembers.activity = activity;
				DeletMembers.frag = ChannellistFragment.this;
				DeletMembers.userid = user_id;
				DeletMembers.group_id = group_id;
				AlertDialogText alert = new AlertDialogText();
				alert.DeleteMembers();
			}
		});
		lin_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BussinesscardActivities business = new BussinesscardActivities(
						getActivity());
				business.sms(m.getPhonenumber());

			}
		});
		lin_contcrd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The contact card takes its data from Contactinformation's static fields, which
				// are filled before showcontactcard is called.
				Contactinformation.phone_no = m.getPhonenumber();
				Contactinformation.profile_pic = m.getProfile_image();
				Contactinformation.email_id = m.getEmail();
				Contactinformation.activity = getActivity();
				AlertDialogText alert = new AlertDialogText();
				alert.showcontactcard();

			}
		});
		lin_fav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String fav;
				// Toggles the favourite: "0" sends "1", and any other value sends "0".
				if (m.getFav().equals("0")) {
					fav = "1";
				} else {
					fav = "0";
				}
				RequestManger.update_favorite(getActivity(),
						ChannellistFragment.this, AssignValues.userid,
						group_id, fav, user_id);
			}
		});
		lin_unblock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BlockMembers.activity = activity;
				BlockMembers.frag = ChannellistFragment.this;
				BlockMembers.userid = user_id;
				BlockMembers.groupid = group_id;
				BlockMembers.block_status = m.getBlock();
				AlertDialogText alert = new AlertDialogText();
				alert.BlockUser();
			}
		});
	}

	/**
	 * Expands every group the current adapter shows, so matching members are visible after a
	 * filter.
	 */
	private void expandAll() {
		int count = expadapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			list_channel.expandGroup(i);
		}
	}

	/**
	 * Builds the settings popup: a list of popUpContents whose item click switches the view mode.
	 * Blocked mode asks the server and waits for the reply, while modes 1 to 4 rebuild the adapter
	 * locally from _originalDataHeader without a request.
	 */
	public PopupWindow popupWindowViewModes() {
		// the drop down list is a list view
		PopupWindow popupWindow = new PopupWindow(getActivity());
		ListView viewModesListView = new ListView(getActivity());
		viewModesListView.setAdapter(viewModesAdapter(popUpContents));
		viewModesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						view.getContext(), android.R.anim.fade_in);
				fadeInAnimation.setDuration(10);
				view.startAnimation(fadeInAnimation);
				popupWindowViewModes.dismiss();
				_tempDataHeader.clear();
				// The popup position becomes the view mode, so viewModesList order must match: 0
				// blocked, 1 favourites, 2 private, 3 public, 4 all. Other code tests map_types ==
				// 0 for the blocked view.
				map_types = position;
				if (position == 0) {
					RequestManger.get_blockeduser_list(activity, fragment,
							user_id);
				} else if (position == 1) {
					// Keeps channels whose is_favourite contains "1"; the adapter is set inside
					// the loop, so with no loaded channels the previous adapter stays.
					for (Channels d : _originalDataHeader) {
						if (d.getIs_favourite() != null) {
							if (d.getIs_favourite().contains("1")) {
								_tempDataHeader.add(d);
							}
						}
						expadapter = new ExpandableListAdapter(getActivity(),
								_tempDataHeader);
						list_channel.setAdapter(expadapter);
					}
				} else if (position == 2) {
					for (Channels d : _originalDataHeader) {
						if (d.getType() != null) {
							// Type matching is a case-sensitive substring test, so "private"
							// matches and "Private" does not.
							if (d.getType().contains("private")) {
								_tempDataHeader.add(d);
							}
						}
						expadapter = new ExpandableListAdapter(getActivity(),
								_tempDataHeader);
						list_channel.setAdapter(expadapter);
					}
				} else if (position == 3) {
					for (Channels d : _originalDataHeader) {
						if (d.getType() != null) {
							if (d.getType().contains("public")) {
								_tempDataHeader.add(d);
							}
						}
						expadapter = new ExpandableListAdapter(getActivity(),
								_tempDataHeader);
						list_channel.setAdapter(expadapter);
					}
				}
				else if (position == 4) {
					// a copy, since filterData clears the adapter's list
					expadapter = new ExpandableListAdapter(getActivity(),
							new ArrayList<Channels>(_originalDataHeader));
					list_channel.setAdapter(expadapter);
				}
			}
		});
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(viewModesListView);
		return popupWindow;
	}

	/**
	 * Each item is a new white TextView of 22 sp with 10 px padding; convertView is not reused.
	 */
	private ArrayAdapter<String> viewModesAdapter(String viewModes[]) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),

		android.R.layout.simple_list_item_1, viewModes) {

			// Builds each list item with custom font size and color.
			public View getView(int position, View convertView, ViewGroup parent) {
				// setting the ID and text for every items in the list
				String item = getItem(position);
				// visual settings for the list item
				TextView listItem = new TextView(getActivity());

				listItem.setText(item);
				listItem.setTag(position);
				listItem.setTextSize(22);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);

				return listItem;
			}
		};
		return adapter;
	}
	
	/**
	 * Lists the flag messages for one member inside the row list that list_flgmsg points to.
	 * Deleting a message sends delete_flagmsg, and its reply reloads the channels, which rebuilds
	 * the rows.
	 */
	public class FlagmsgAdapter extends BaseAdapter {

		Context context;
		ImageLoader imgLoader;
		public String user_id, join_key, username;
		public LatLng latlng;
		public ArrayList<FlagItems> arrayList;
		Activity activity;
		FlagItems flgitem;
		ImageView img_profile;

		/*************
		 * CustomAdapter Constructor
		 ****************/
		public FlagmsgAdapter(Activity context,
				ArrayList<FlagItems> arrayList) {
			this.context = context;
			activity = context;
			this.arrayList = arrayList;
		}

		/*************
		 * get Count of Record in DataList
		 ****************/
		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the FlagItems entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/*************
		 * get View for Each Row
		 ****************/
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder = null;
			// Holder pattern: the views are looked up once per inflated row and reached through
			// the tag afterwards.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.flagmsg_single, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_flgmsg = (TextView) v
						.findViewById(R.id.txt_flgmsg);
				viewHolder.img_deletmsg = (ImageView) v
						.findViewById(R.id.img_deletmsg);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// The position tag tells the delete handler which entry was tapped.
			viewHolder.img_deletmsg.setTag(position);
			FlagItems fitem = arrayList.get(position);
			viewHolder.txt_flgmsg.setText(fitem.getFlag_message());

			viewHolder.img_deletmsg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					FlagItems fitem = arrayList.get(pos);
					String flgid = fitem.getFlag_id();
					RequestManger.delete_flagmsg(getActivity(),
							ChannellistFragment.this, flgid);

				}
			});

			return v;
		}

		public class ViewHolder {

			LinearLayout lin_back;
			public TextView txt_flgmsg;
			ImageView img_deletmsg;
		}

	}
}
