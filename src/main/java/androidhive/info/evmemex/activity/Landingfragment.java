/*
 * Landing screen that shows the user's channel id, display name and visibility icon, and sends
 * taps on its views to map search, map sharing, profile, registration, sign-out or exiting all
 * maps. For a user id of "first" it starts a chain of web requests whose replies all arrive in
 * onResponseReceived, and each handled reply starts the next request: random id, guest login, FCM
 * token post and active plan, then station settings, then the current map. The code reads and
 * writes static state on AssignValues, MainActivity, MapFragment, HomeFragment and
 * HomeFragmentVariable, so the order of these assignments matters to the screens opened next. A
 * reply whose status is not "success" is ignored, and any exception is printed and swallowed,
 * which stops the chain.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.SessionManger.FcmTokenManager;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.ClearAllDetails;
import androidhive.info.evmemex.common.HomeFragmentVariable;
import androidhive.info.evmemex.common.Tags;

import com.example.services.Getlocation;
import com.evmemex.FCMVariable;
import com.evmemex.Interface.DrawerLayoutInterface;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.evmemex.webservice.RestClientPost;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves as click listener for its own views and as response listener for every RequestManger call
 * it makes, so all replies come back through onResponseReceived.
 */
public class Landingfragment extends AbsFragment implements View.OnClickListener, ResponseListener {
	/**
	 * Profile snapshot from LoginDetails; it is reloaded after guest login and on the phone-update
	 * click, and the display-name and phone-update replies copy their other fields from it.
	 */
	HashMap<String, String> propfile;
	Activity activity;
	private DrawerLayoutInterface myInterface;
	TextView txt_viewmap, txt_createacct, txt_signup, txt_exitmap, ed_chnlid,
			txt_signin, updatephoneno;
	CustomEditText ed_displayname;
	EditText ed_search;
	ImageView img_shrelocn, img_menu, img_visiblity;
	LoginDetails loginsession;
	PlanSession plansession;
	String user_id;
	ConnectionDetector cd;
	LinearLayout lin_editchannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		cd = new ConnectionDetector(activity);
		// Sets the shared screen index to 1 for the landing screen; the navigation methods below
		// change it to 3 or 4.
		MainActivity.currentposition = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.layout_home, container, false);
		img_shrelocn = (ImageView) rootView.findViewById(R.id.img_shreloc);
		ed_displayname = (CustomEditText) rootView
				.findViewById(R.id.ed_displayname);
		ed_search = (EditText) rootView.findViewById(R.id.ed_search);

		txt_viewmap = (TextView) rootView.findViewById(R.id.txt_viemap);
		txt_createacct = (TextView) rootView.findViewById(R.id.txt_createacct);
		txt_signup = (TextView) rootView.findViewById(R.id.txt_signup);
		txt_exitmap = (TextView) rootView.findViewById(R.id.txt_exitmap);
		ed_chnlid = (TextView) rootView.findViewById(R.id.ed_chnlid);
		txt_signin = (TextView) rootView.findViewById(R.id.txt_signin);
		updatephoneno = (TextView) rootView.findViewById(R.id.updatephoneno);
		img_menu = (ImageView) rootView.findViewById(R.id.img_menu);
		img_visiblity = (ImageView) rootView.findViewById(R.id.img_visiblity);
		lin_editchannel = (LinearLayout) rootView
				.findViewById(R.id.lin_editchannel);

		img_shrelocn.setOnClickListener(this);
		ed_search.setOnClickListener(this);
		txt_exitmap.setOnClickListener(this);
		txt_viewmap.setOnClickListener(this);
		txt_createacct.setOnClickListener(this);
		txt_signup.setOnClickListener(this);
		txt_signin.setOnClickListener(this);
		ed_displayname.setOnClickListener(this);
		img_menu.setOnClickListener(this);
		updatephoneno.setOnClickListener(this);
		lin_editchannel.setOnClickListener(this);

		loginsession = new LoginDetails(getActivity());
		plansession = new PlanSession(getActivity());

		propfile = loginsession.getProfile();
		ed_chnlid.setText(
				" " + propfile.get(LoginDetails.UNIUE_ID));
		ed_displayname.setText(propfile.get(LoginDetails.DISPLAY_NAME));
		user_id = propfile.get(LoginDetails.USER_ID);
		// A stored user id of "first" means no account exists yet, so the request chain starts
		// here; otherwise the icons come from the saved visibility flag.
		if (user_id.equals("first")) {
			RequestManger.GetMapID(getActivity(), this);
		}
		else {
			// Both checks must hold: with is_view "1" but on_btn hidden, the invisible icon is
			// shown.
			if (AssignValues.is_view.equals("1") && MainActivity.on_btn.getVisibility()==View.VISIBLE) {
				MainActivity.img_visiblestatus
						.setImageResource(R.drawable.icon_visible);
				img_visiblity.setImageResource(R.drawable.icon_visible);
			} else {
				MainActivity.img_visiblestatus
						.setImageResource(R.drawable.icon_invisible);
				img_visiblity.setImageResource(R.drawable.icon_invisible);
			}
		}
		// The watcher is added after the setText above, so the first fill of the name does not
		// switch the icon to the tick.
		ed_displayname.addTextChangedListener(onDisplayNameTextChanged);

		// Guests and first-time users see "Sign In" plus the sign-up and phone links; others see
		// "Sign Out". Clicking the label sends the same logout request in both cases.
		if (propfile.get(LoginDetails.DEFAULT_ID).equals("guest")
				|| user_id.equals("first")) {
			txt_signin.setText("Sign In");
			txt_signup.setVisibility(View.VISIBLE);
			updatephoneno.setVisibility(View.VISIBLE);
		} else {
			txt_signup.setVisibility(View.GONE);
			txt_signin.setText("Sign Out");
			updatephoneno.setVisibility(View.GONE);
		}

		// Only a tap on the right-hand drawable acts. A guest's name is sent only if it differs
		// from the saved one; a registered user goes to the profile.
		ed_displayname.setDrawableClickListener(new DrawableClickListener() {
			@SuppressWarnings("static-access")
			public void onClick(DrawablePosition target) {
				switch (target) {
					case RIGHT:
						if (propfile.get(LoginDetails.DEFAULT_ID).equals("guest")) {
							if (!propfile.get(LoginDetails.DISPLAY_NAME).equals(
									ed_displayname.getText().toString())) {
								RequestManger.update_guest_displayname(getActivity(),
										AssignValues.userid, AssignValues.join_key,
										ed_displayname.getText().toString(),
										Landingfragment.this);
							}
						} else {
							MainActivity.currentposition = 4;
							HomeFragment.shared = AssignValues.current_channel;
							ProfileFrag();
						}
						break;

					default:
						break;
				}
			}

		});

		// The search text colour shows focus: blue text while focused, background colour
		// otherwise.
		ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					ed_search.setTextColor(getResources().getColor(
							R.color.windowBackground));
				} else {
					ed_search.setTextColor(getResources().getColor(
							R.color.bluecolor_text));

				}
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_signin:
				// Uses the user id from propfile as last loaded, not a fresh read.
				RequestManger.Logut_Application(getActivity(),
						propfile.get(LoginDetails.USER_ID));
				break;
			case R.id.img_menu:
				myInterface.openDrawer();
				break;
			// Sign-up and create-account open the same registration activity.
			case R.id.txt_signup:
			case R.id.txt_createacct:
				Intent in_reg = new Intent(getActivity(), RegisterAccFrag.class);
				startActivity(in_reg);
				break;
			case R.id.lin_editchannel:
				Homefraggment();
				break;
			case R.id.updatephoneno:
				// The profile is reloaded and copied into HomeFragmentVariable for the phone
				// dialog; the Update_GuestPhone reply later reads the phone number from there.
				propfile = loginsession.getProfile();
				HomeFragmentVariable.activity = getActivity();
				HomeFragmentVariable.frag = this;
				HomeFragmentVariable.guesid = propfile.get(LoginDetails.UNIUE_ID);
				HomeFragmentVariable.guestdispname = propfile
						.get(LoginDetails.DISPLAY_NAME);
				HomeFragmentVariable.phonno = propfile.get(LoginDetails.PHONE_NO);
				AlertDialogues.UpdateGuestphoneno(getActivity());
				break;
			case R.id.img_shreloc:
				// Each map flag is set before Mapfraggment runs, because the new MapFragment reads
				// these statics when it starts.
				MapFragment.share = true;
				MainActivity.currentposition = 3;
				HomeFragment.shared = AssignValues.current_channel;
				MapFragment.homesearch = true;

				MapFragment.sRouteText = AssignValues.current_channel;

				Mapfraggment();
				break;
			case R.id.ed_search:
				// The statics are set before the empty check, so an empty search still leaves
				// homesearch true and the position at 3. It then only shows the toast and does not
				// navigate.
				AssignValues.searchkey = ed_search.getText().toString();
				MapFragment.homesearch = true;
				MainActivity.currentposition = 3;
				MapFragment.sRouteText = ed_search.getText().toString();
				if (!AssignValues.searchkey.equals("")
						&& !AssignValues.searchkey.equals(null)) {
					MethodsManager.hideKeyboard(getActivity());
					Mapfraggment();
				} else {
					Toast.makeText(getActivity(),
							"Please enter channel to search", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.txt_viemap:
				// Opens the map for the current channel. After exiting all maps this is the text
				// "No Maps Joined".
				AssignValues.searchkey = AssignValues.current_channel;
				MapFragment.homesearch = true;
				MainActivity.currentposition = 3;
				MapFragment.sRouteText = AssignValues.current_channel;
				Mapfraggment();

				break;
			case R.id.txt_exitmap:
				// The user id is kept in ClearAllDetails so the remove_from_all_groups reply can
				// send the tracker-off request for the same user.
				ClearAllDetails.user_id = propfile.get(LoginDetails.USER_ID);
				RequestManger.exit_from_groups(getActivity(),
						ClearAllDetails.user_id, this);
				break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {

			// The host activity must implement DrawerLayoutInterface. img_menu calls openDrawer on
			// it.
			myInterface = (DrawerLayoutInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MyInterface");
		}

	}

	@Override
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		try {
			String status = responseObj.getString("status");
			if (status.equals("success")) {
				if (requestType == Constants.GetRandomno) {

					// The random id becomes the guest id and is shown as the channel id before the
					// guest login is requested.
					AssignValues.guest_id = responseObj.getString("random_id");
					ed_chnlid.setText(
							" " + responseObj.getString("random_id"));
					RequestManger.Guest(getActivity(), this);
				} else if (requestType == Constants.guest_login) {
					String userid = responseObj.getString("user_id");
					// Saves a profile with default id "guest" and the phone number in both the
					// phone and unique-id slots. By the argument order used below, the 2nd, 5th,
					// 6th, 9th and 10th arguments are password, email, image and the two show
					// flags. The display-name setText fires the watcher, so the tick icon appears.
					loginsession.SaveLoginStatus("1");
					loginsession.SaveProfile(userid, "", "guest",
							responseObj.getString("phonenumber"), "", "", responseObj
									.getString("display_name"), responseObj
									.getString("phonenumber"), "", "");
					propfile = loginsession.getProfile();
					txt_signin.setText("Sign In");
					ed_displayname.setText(responseObj
							.getString("display_name"));
					ed_search.setText(responseObj.getString("phonenumber"));

					// Later requests read AssignValues.userid, so it must be set before the FCM
					// post and the plan request below.
					DeviceIdGen.user_id = userid;
					AssignValues.userid = userid;
					HashMap<String, String> fcmtokendetails = new FcmTokenManager(
							getActivity()).GET_FCMTPKEN();
					FCMVariable.FCMTOKEN = fcmtokendetails
							.get(FcmTokenManager.FCM_TOKEN);

					// A failure posting the FCM token is only printed and does not stop the
					// active-plan request that follows.
					try {
						RestClientPost post = new RestClientPost(
								getActivity(), Constants.Update_FCM);
						post.execute(RestClientPost.RequestMethod.POST,
								getActivity());
					} catch (Exception e) {
						System.out.println("Exception " + e.getMessage());
					}

					RequestManger.active_plan(getActivity(),
							AssignValues.userid, "1", "app", this);
				} else if (requestType == Constants.get_stationid) {
					JSONObject obj = responseObj.getJSONObject("user");
					// Only the three station settings are kept in AssignValues; after that the
					// current map is requested.
					obj.getString("satiation_id");
					AssignValues.password_protect = obj
							.getString("password_protect");
					AssignValues.allow_deny = obj.getString("allow_deny");
					AssignValues.map_password = obj.getString("group_password");

					RequestManger.GetCurrentActive(getActivity(), this,
							AssignValues.userid);

				} else if (requestType == Constants.Get_Currentmap) {
					JSONObject group = responseObj.getJSONObject("group");
					// The join key becomes both the current channel and the join key. Icons change
					// only while on_btn is visible; otherwise they keep their last state.
					AssignValues.current_channel = group.getString("join_key");
					AssignValues.join_key = group.getString("join_key");
					AssignValues.is_view = group.getString("is_view");
					if (MainActivity.on_btn.getVisibility() == View.VISIBLE) {
						if (AssignValues.is_view.equals("1")) {
							MainActivity.img_visiblestatus
									.setImageResource(R.drawable.icon_visible);
							img_visiblity
									.setImageResource(R.drawable.icon_visible);
						} else {
							MainActivity.img_visiblestatus
									.setImageResource(R.drawable.icon_invisible);
							img_visiblity
									.setImageResource(R.drawable.icon_invisible);

						}
					}
					ed_chnlid.setText(" " + AssignValues.join_key);
				}
				// This is a separate if, not part of the chain above, so it is tested for every
				// successful reply. The plan name comes from the first entry of "detail"; an empty
				// array throws and nothing is saved.
				if (requestType == 159) {
					JSONObject obj = responseObj.getJSONObject("plan_data");
					String plan_id;
					System.out.println("obj " + obj);
					plan_id = obj.getString("plan_id");
					JSONObject obj1 = obj.getJSONArray("detail")
							.getJSONObject(0);

					loginsession.PlanStatus("1");
					plansession.SavePlanDetails(plan_id,
							obj1.getString("pname"));
					// Saving the plan leads to the station-settings request, which leads to the
					// current-map request.
					RequestManger.get_user_satiation_id(getActivity(), this,
							AssignValues.userid);

				} else if (requestType == Constants.update_guest_dis) {
					// Every field except the display name is copied from propfile as last read, in
					// onCreateView, the guest_login reply or the updatephoneno click.
					loginsession.SaveProfile(propfile
									.get(LoginDetails.USER_ID),
							propfile.get(LoginDetails.PROFILE_PASSWORD),
							propfile.get(LoginDetails.DEFAULT_ID),
							propfile.get(LoginDetails.PHONE_NO),
							propfile.get(LoginDetails.EMAIL_ID),
							propfile.get(LoginDetails.PROFILE_IMG),
							ed_displayname.getText().toString(),
							propfile.get(LoginDetails.UNIUE_ID),
							propfile.get(LoginDetails.SHOW_PROFILE),
							propfile.get(LoginDetails.SHOW_CONTACTCARD));
					// Puts back the pencil icon that the text watcher replaced with the tick;
					// changing drawables does not fire the watcher.
					ed_displayname.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.editpencil, 0);
					MethodsManager.hideKeyboard(getActivity());
					alert.showAlertDialog(getActivity(), "Display Name",
							"Updated successfully.",
							false);
				}
				else if (requestType == Constants.remove_from_all_groups) {
					System.out.println("on landing  frag");
					// Turns the tracker off for the user id stored at the exit click, then shows
					// the placeholder text that the view-map button later uses as its search key.
					RequestManger.TRackerstatus(getActivity(),
							ClearAllDetails.user_id, "0");
					ed_search.setText("No Maps Joined");
					AssignValues.current_channel = "No Maps Joined";
					alert.showAlertDialog(getActivity(), "Attention!",
							"You are no longer visible and you have exited all maps.",
							false);

				} else if (requestType == Constants.Trackerstatus) {
					String tracker = responseObj.getString("tracker");

					// Only a tracker value of "0" resets MainActivity's share controls and timer
					// and stops the UpdateTimer service. The location update below runs for any
					// value.
					if (tracker.equals("0")) {
						MainActivity.txt_shareid.setText("");
						MainActivity.off_btn.setVisibility(View.VISIBLE);
						MainActivity.on_btn.setVisibility(View.GONE);
						MainActivity.txt_timer.setText("00 :00 ");
						getActivity().stopService(new Intent(getActivity(),
								UpdateTimer.class));
						MainActivity.img_visiblestatus
								.setImageResource(R.drawable.icon_invisible);
						img_visiblity
								.setImageResource(R.drawable.icon_invisible);
					}

					new Getlocation().Update_server();
				} else if (requestType == Constants.Update_GuestPhone) {
					alert.showAlertDialog(getActivity(), "Thank You!",
							"PhoneNo Updated Successfully. ", false);
					System.out.println("Phone no" + HomeFragmentVariable.phonno);
					// Rewrites the guest profile with the phone from the dialog and name and
					// unique id from propfile. Password, email, image and show flags are saved
					// blank.
					loginsession.SaveProfile(AssignValues.userid, "", "guest",
							HomeFragmentVariable.phonno, "", "", propfile
									.get(LoginDetails.DISPLAY_NAME), propfile
									.get(LoginDetails.UNIUE_ID), "", "");

				}

			}
		} catch (Exception e) {
			System.out.println("error " + e.getMessage());

		}

	}

	/**
	 * Any edit to the name swaps its right drawable to the tick. Tapping that drawable sends the
	 * update, and a successful reply restores the pencil.
	 */
	TextWatcher onDisplayNameTextChanged = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			ed_displayname.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.tick, 0);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}
	};

	/**
	 * Replaces container_body with a new MapFragment and adds it to the back stack. Callers set
	 * the MapFragment statics first, since the fragment reads them.
	 */
	public void Mapfraggment() {
		MethodsManager.hideKeyboard(getActivity());

		MainActivity.currentposition = 3;
		MainActivity.adView.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getFragmentManager();

		System.out.println("fragment not exists");
		MapFragment fragment = new MapFragment();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.container_body, fragment)
				.addToBackStack(Tags.map);
		fragmentTransaction.commit();
	}

	/**
	 * Same replace-and-back-stack step as Mapfraggment, using the same Tags.map entry name, but it
	 * opens HomeFragment and does not hide the keyboard.
	 */
	public void Homefraggment() {
		FragmentManager fragmentManager = getFragmentManager();
		HomeFragment fragment = new HomeFragment();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.container_body, fragment)
				.addToBackStack(Tags.map);
		fragmentTransaction.commit();
	}

	/**
	 * Guests get the profile alert instead of navigation. Reached from the drawable listener only
	 * for non-guests, so there it always takes the else branch.
	 */
	public void ProfileFrag() {
		MethodsManager.hideKeyboard(getActivity());
		if (propfile.get(LoginDetails.DEFAULT_ID).equals("guest")) {
			alert.ProfileAlert(getActivity());
		} else {
			MainActivity.currentposition = 4;
			Intent in_map = new Intent(getActivity(), MainActivity.class);
			startActivity(in_map);
			MainActivity.adView.setVisibility(View.VISIBLE);
		}
	}
}
