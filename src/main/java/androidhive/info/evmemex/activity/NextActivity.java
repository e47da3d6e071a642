/*
 * Runs the startup step after login. onCreate loads the saved profile and plan status into static
 * fields, then sends the first of a chain of server requests with this activity as listener.
 * onResponseReceived sorts each reply by request type. The plan replies save the plan and ask for
 * the station id, the station reply stores password and access settings and asks for the current
 * map, and the map replies set channel, tracker and timer state before opening MainActivity. Each
 * request is sent only from the handler of the reply before it, so the handler fixes the order.
 */
package androidhive.info.evmemex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.VariableClasses.ProfileDetails;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash screen that copies the stored login into static fields and then chains server requests.
 * Request types 120 and 172 are the steps that open MainActivity, and so does a reply that can't
 * be read.
 */
public class NextActivity extends AbsActivity implements
		ResponseListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		loginsession = new LoginDetails(this);
		plansession = new PlanSession(this);
		HashMap<String, String> map = loginsession.getProfile();
		HashMap<String, String> plan = loginsession.getplanstatus();
		DeviceIdGen.appKey = DeviceIdGen.DeviceDetails(this);

		// Copies the stored profile into static fields so that every request below can take
		// AssignValues.userid without reading the session again.
		AssignValues.userid = map.get(LoginDetails.USER_ID);
		AssignValues.defaultid = map.get(LoginDetails.DEFAULT_ID);
		AssignValues.uniqueid = map.get(LoginDetails.UNIUE_ID);
		AssignValues.profileimag = map.get(LoginDetails.PROFILE_IMG);
		AssignValues.phonenumber = map.get(LoginDetails.PHONE_NO);
		AssignValues.emailid = map.get(LoginDetails.EMAIL_ID);
		AssignValues.displayname = map.get(LoginDetails.DISPLAY_NAME);
		AssignValues.is_from_profile = false;
		ProfileDetails.emailid = map.get(LoginDetails.EMAIL_ID);
		ProfileDetails.phoneno = map.get(LoginDetails.PHONE_NO);
		ProfileDetails.profileimg = map.get(LoginDetails.PROFILE_IMG);
		System.out.println("Plan status " + plan.get(LoginDetails.PLAN_STATUS));
		// Only the exact string "1" takes the current-plan request. Any other value asks for
		// activation with the fixed arguments "1" and "app".
		if (plan.get(LoginDetails.PLAN_STATUS).equals("1")) {
			RequestManger.get_current_plan(NextActivity.this,
					AssignValues.userid);
		} else {
			RequestManger.active_plan(NextActivity.this, AssignValues.userid,
					"1", "app");
		}

	}

	@Override
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		System.out.println("res " + responseObj);
		try {

			// A reply without a status field throws here and goes straight to the outer catch.
			String status = responseObj.getString("status");
			if (status.equals("success")) {

				// The inner catch lets a bad plan_data reply still go on to the station-id
				// request, because that call sits after the try block.
				if (requestType == 161) {
					try {
						System.out.println("inside current plan");
						JSONObject obj = responseObj.getJSONObject("plan_data");
						String plan_id = obj.getString("plan_id");
						JSONArray deatil = obj.getJSONArray("detail");
						JSONObject obj1 = deatil.getJSONObject(0);
						System.out.println("plan_id " + plan_id);
						System.out.println("pname " + obj1.getString("pname"));
						plansession.SavePlanDetails(plan_id,
								obj1.getString("pname"));

					} catch (Exception e) {
						System.out.println("Exception " + e.getMessage());

					}
					RequestManger.get_user_satiation_id(NextActivity.this,
							AssignValues.userid);
				} else if (requestType == 159) {
					// No inner catch here. A missing field ends in the outer catch, so PlanStatus
					// stays unset, the chain stops and MainActivity opens.
					JSONObject obj = responseObj.getJSONObject("plan_data");
					String plan_id = obj.getString("plan_id");
					JSONArray deatil = obj.getJSONArray("detail");
					JSONObject obj1 = deatil.getJSONObject(0);

					plansession.SavePlanDetails(plan_id,
							obj1.getString("pname"));
					// The plan status is marked "1" only after the plan details have been parsed
					// and saved, so a failed parse leaves the stored status as it was.
					loginsession.PlanStatus("1");
					RequestManger.get_user_satiation_id(NextActivity.this,
							AssignValues.userid);
				} else if (requestType == Constants.get_stationid) {
					JSONObject obj = responseObj.getJSONObject("user");
					obj.getString("satiation_id");
					AssignValues.password_protect = obj
							.getString("password_protect");
					AssignValues.allow_deny = obj.getString("allow_deny");
					AssignValues.map_password = obj.getString("group_password");
					RequestManger.GetCurrentActive(NextActivity.this,
							AssignValues.userid);
				} else if (requestType == Constants.Currentmap) {
					String admin_id = responseObj.getString("admin_id");
					AssignValues.admin_id = admin_id;
					AssignValues.is_view = responseObj.getString("is_view");
					AssignValues.group_id = responseObj.getString("group_id");
					HashMap<String, String> trackdetail = manager
							.getTrackerDetails();
					// The tracker is rewritten only when the saved channel differs from the
					// reply's join_key. If they match, the stored tracker data is left untouched.
					if (!trackdetail.get(TrackerManager.TRACK_CHANNEL)
							.equals(responseObj.getString("join_key"))) {

						// A private map saves the tracker with "0" and no position. Any other type
						// saves "2" and also stores the reply's lat and lon.
						if (responseObj.getString("type").equals("private")) {

							manager.UpdateTrackerDetail(admin_id, "0",
									responseObj.getString("join_key"));

						} else {
							manager.UpdateTrackerDetail(admin_id, "2",
									responseObj.getString("join_key"));
							manager.SaveCluPos(responseObj.getString("lat"),
									responseObj.getString("lon"));
						}

					}
					openMainActivity();
				} else if (requestType == Constants.Get_Currentmap) {
					timersessionmap = NextActivity.timerManger
							.getTimerDetails();
					String timervalue = timersessionmap
							.get(TimerManger.TIMER_OPTION);

					// A timer option of "1" always turns home search on and "0" always turns it
					// off. Any other value calls Timediff with the saved start time, and only a
					// true result sets the flag, so a false result keeps whatever value it had
					// before.
					if (timervalue.equals("1")) {

						MapFragment.homesearch = true;

					} else if (timervalue.equals("0")) {
						MapFragment.homesearch = false;
					} else {
						String timersavertime = timersessionmap
								.get(TimerManger.TIMER_STARTTIME);

						// A missing or non-numeric start time throws, which skips the group and
						// opens MainActivity from the outer catch.
						Boolean timerstatus = MethodsManager.Timediff(
								System.currentTimeMillis(),
								Long.parseLong(timersavertime),
								timersessionmap.get(TimerManger.TIMER_OPTION));

						if (timerstatus) {

							MapFragment.homesearch = true;
						}
					}
					JSONObject group = responseObj.getJSONObject("group");
					AssignValues.current_channel = group
							.getString("join_key");
					// The same join_key goes into three static fields, so the map route text and
					// the current channel start out equal.
					MapFragment.sRouteText=group.getString("join_key");
					AssignValues.join_key = group.getString("join_key");
					AssignValues.is_view = group.getString("is_view");
					openMainActivity();

				} else if (requestType == Constants.get_own_channel) {

				} else if (requestType == Constants.Currentmap) {
					String admin_id = responseObj.getString("admin_id");
					responseObj.getString("type");
					AssignValues.password_protect = responseObj
							.getString("password_protect");
					AssignValues.allow_deny = responseObj
							.getString("allow_deny");
					AssignValues.map_password = responseObj.getString("password");
					AssignValues.current_channel = responseObj
							.getString("join_key");
					AssignValues.dis_playname = responseObj
							.getString("description");
					AssignValues.is_view = responseObj.getString("is_view");
					AssignValues.group_id = responseObj.getString("group_id");
					AssignValues.join_key = responseObj.getString("join_key");
					AssignValues.admin_id = admin_id;
					openMainActivity();

				}

			} else {
				// When the status isn't "success", only the two map request types open
				// MainActivity. For the other types no further request is sent from here.
				if (requestType == Constants.Currentmap || requestType == Constants.Get_Currentmap) {
					openMainActivity();
				}
			}
		} catch (Exception e) {
			// Every parse error lands here. MainActivity opens, as on a failed 120 or 172, so the
			// splash screen doesn't stay open.
			System.out.println("error " + e.getMessage());
			openMainActivity();
		}

	}

	private void openMainActivity() {
		Intent intent = new Intent(getApplicationContext(),
				MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the task
		// instead of stacking a new copy on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("From", "0");
		startActivity(intent);
		// finish removes the splash screen, so pressing Back in MainActivity doesn't return to it.
		finish();
	}
}
