/*
 * Runs as a started service that, for each start request, reads the most accurate last-known fix
 * on a background handler thread, derives altitude, accuracy, bearing and speed, and, while the
 * session is logged in, records the fix as position history in SQLite. Stored history is sent to
 * the server in a batch once at least two minutes have passed since the stored time and a
 * connection exists; the reply clears it. An accelerometer listener keeps a movement magnitude
 * that goes into every record. Static fields carry the previous fix and the latest values between
 * calls and to other classes.
 */
package com.example.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidhive.info.evmemex.Database.SqlitePositionUpdate;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.activity.MainActivity;
import androidhive.info.evmemex.activity.MapFragment;
import androidhive.info.evmemex.activity.MethodsManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.evmemex.common.Appstate;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.evmemex.webservice.RestClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Getlocation extends Service implements LocationListener,
		SensorEventListener, ResponseListener {

	private final String DEBUG_TAG = "UpdateLocation::Service";
	private LocationManager mgr;
	/**
	 * Latest fix as text; public static so other classes read the values from the most recent call
	 * to trackLocation.
	 */
	public static String latitudestr;
	public static String longitudestr;

	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	public static String user_id;
	public static String altitude;
	public static String acccuracy;
	public static String bearing;
	public static String user_history;
	String sent_history;
	public static String acceleratorspeed;
	String state;
	String city;
	String address;
	String country;
	String localcity;
	public static String speed;
	static double lat_new;
	static double lon_new;
	/**
	 * Previous fix; both coordinates at 0 mark that no fix has been taken yet, which makes the
	 * speed "0".
	 */
	static double lat_old = 0;
	static double lon_old = 0;
	static double tme = 15;
	static double tme_old = 15;
	static double tme_new = 15;
	static double speeds = 0;
	SqlitePositionUpdate sqlite;
	/**
	 * Rows from GetID for the current user; index 1 of the first row holds the stored time in ms,
	 * index 2 the stored history text.
	 */
	public static ArrayList<String[]> tempres = new ArrayList<String[]>();
	LoginDetails loginsession;
	private Sensor senAccelerometer;
	private SensorManager senSensorManager;
	public static float speedsens;
	String userid;
	FirebaseMessaging fm;
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;

		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			long curTime = System.currentTimeMillis();

			// Readings are sampled at most once per 100 ms; lastUpdate starts at 0, so the first
			// sample divides by the full epoch time and gives a value near zero.
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				// Change in the summed axes per ms, scaled by 10000: a sum going from 9.8 to 12.8
				// over 200 ms gives 3 / 200 * 10000 = 150.
				speedsens = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

				acceleratorspeed = String.valueOf(speedsens);
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onCreate() {
		// Start up the thread running the service; the handler below
		// receives the messages on that thread

		HandlerThread thread = new HandlerThread("ServiceStartArguments",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		loginsession = new LoginDetails(Appstate.getContext());
		HashMap<String, String> profile = loginsession.getProfile();
		user_id = profile.get(LoginDetails.USER_ID);
		sqlite = new SqlitePositionUpdate(getApplicationContext());
		Log.d(DEBUG_TAG, ">>>onCreate()");
		mgr = (LocationManager) getApplicationContext().getSystemService(
				LOCATION_SERVICE);

		Criteria criteria = new Criteria();

		// Only enabled providers are considered, so this is null when none is on, and then no
		// updates are requested.
		best = mgr.getBestProvider(criteria, true);

		mServiceLooper = thread.getLooper();
		// The handler runs on the background thread's looper, so the location work in
		// handleMessage stays off the main thread.
		mServiceHandler = new ServiceHandler(mServiceLooper);
		if (best != null) {
			mgr.requestLocationUpdates(best, 15000, 0, this);
		}
		senSensorManager = (SensorManager) getApplicationContext().getSystemService(
				SENSOR_SERVICE);
		senAccelerometer = senSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		senSensorManager.registerListener(this, senAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// For each start request, send a message to start a job and deliver the
		// start ID
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);

		// If this is not marked START_STICKY the system wont recreate if
		// destroyed
		// due to memory pressure.
		Log.d(DEBUG_TAG, ">>>onStartCommand()");
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.d(DEBUG_TAG, ">>>onDestroy()");
		mgr.removeUpdates(this);
		senSensorManager.unregisterListener(this);
		mServiceLooper.quit();
	}

	// Handler that receives messages from the thread

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// May be null when no enabled provider has a cached fix; trackLocation then changes
			// nothing.
			Location location = getLastKnownLocation();
			System.out.println("Loca " + location);

			mServiceHandler.post(new MakeToast(trackLocation(location)));
		}
	}

	private class MakeToast implements Runnable {

		String txt;

		public MakeToast(String text) {
			txt = text;
		}

		@Override
		public void run() {

		}
	}

	private ServiceHandler mServiceHandler;
	private Looper mServiceLooper;
	private long lastUpdate = 0;
	private float last_x, last_y, last_z;
	private static final int SHAKE_THRESHOLD = 600;

	private String best;

	@SuppressWarnings("missingPermission")
	private Location getLastKnownLocation() {
		mgr = (LocationManager) getApplicationContext().getSystemService(
				LOCATION_SERVICE);

		List<String> providers = mgr.getProviders(true);

		Location bestLocation = null;
		// A smaller getAccuracy means a tighter radius, so with GPS at 8 m and network at 40 m the
		// GPS fix is kept; providers with no cached fix are skipped.
		for (String provider : providers) {
			Location l = mgr.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				// Most accurate last known location so far
				bestLocation = l;
			}
		}

		return bestLocation;

	}

	private String trackLocation(Location location) {
		if (location != null) {
			MapFragment.curlat = location.getLatitude();
			MapFragment.curlon = location.getLongitude();

			lon_new = location.getLongitude();
			lat_new = location.getLatitude();
			MethodsManager.parseTime(location.getTime());
			altitude = (MethodsManager.MetertoFeet(location.getAltitude()));
			acccuracy = (MethodsManager.MetertoFeet(location.getAccuracy()));
			bearing = (MethodsManager.getDirec(location.getBearing()));
			longitudestr = Double.toString(lon_new);
			latitudestr = Double.toString(lat_new);
			double d = MethodsManager.CalculationByDistance(lat_new, lon_new, lat_old, lon_old);
			tme_new = System.currentTimeMillis();
			if (lat_old == 0 && lon_old == 0) {
				speed = "0";

			} else {
				speed = MethodsManager.getSpeed(d, tme_old);
			}
			HashMap<String, String> loginstatus = loginsession.getLoginStatus();
			String loginval = loginstatus.get(LoginDetails.LOGIN_STATUS);
			// History is stored only while the session's login status is "1"; the current fix
			// still becomes the previous one either way.
			if (loginval.equals("1")) {
				InsertHistoricaldata();
			}

			// Updated after storing, so the next call measures distance and speed from this fix.
			lat_old = lat_new;
			lon_old = lon_new;
			tme_old = tme_new;

		}

		return "Location currently unavailable.";

	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.w(DEBUG_TAG, ">>>provider disabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.w(DEBUG_TAG, ">>>provider enabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.w(DEBUG_TAG, ">>>provider status changed: " + provider);
	}

	public Boolean InsertHistoricaldata() {

		boolean success = true;
		// A user with no stored row gets one inserted below; otherwise the stored time and history
		// decide the status and whether to send.
		tempres = sqlite.GetID(user_id);
		Long tm = System.currentTimeMillis();
		String t = String.valueOf(tm);
		ConnectionDetector cd = new ConnectionDetector(Appstate.getContext());
		String status = "";
		if (tempres.size() > 0) {

			String[] tem = tempres.get(0);
			Long up_time = Long.parseLong(tem[1]);
			Long diff = (tm - up_time);
			String user_h = tem[2];
			// Integer division truncates: a stored time 150000 ms ago gives 150 s and 2 min, so an
			// online device marks the record "1" and sends; 100000 ms gives 1 min and "0".
			Long sec = (diff / 1000);
			Long min = (sec / 60);
			if (cd.isConnectingToInternet() == true) {

				if (min >= 2) {
					status = "1";
				} else {
					status = "0";
				}
			} else {
				status = "2";
			}
			// The stored history is passed in together with the new fix and the status to build
			// the JSON kept in user_history.
			user_history = MethodsManager.MakejsonHistorical(user_h, latitudestr,
					longitudestr, altitude, speed, acccuracy, bearing, t,
					status, acceleratorspeed);

			if (cd.isConnectingToInternet() == true) {
				if (min >= 2) {
					success = true;

					// The history stays stored until the server has taken it (onResponseReceived).
					sqlite.updateData(user_id, t, user_history);
					try {
						JSONObject obj = new JSONObject(user_history);
						// Only the Position_history value goes into the request, URL-encoded as
						// UTF-8, while the full JSON is remembered in sent_history for matching
						// the reply.
						String str = obj.getString("Position_history");
						sent_history = user_history;
						String surl = "http://www.tracker-host.example//service/update_trigger_positions?X-APP-KEY="+ DeviceIdGen.appKey+"&login_uid="+user_id+"&user_id="+user_id+"&positions="+URLEncoder.encode(str, "UTF-8");
						System.out.println("URL update_trigger_positions user " + user_id);
						RestClient rs = new RestClient(Appstate.getContext(), surl,
								Constants.TriggerPos);
						// Passes this service as the listener, so the reply arrives in
						// onResponseReceived.
						rs.execute(RestClient.RequestMethod.GET, this);
					} catch (Exception e) {
						System.out.println(" e " + e.getMessage());
					}

				} else {

					// Before two minutes have passed, the history is saved without passing t, so
					// the two-minute window keeps counting from the stored time.
					sqlite.updateData(user_id, user_history);
				}

				// Runs on every online call, batched or not, sending the current position and
				// checking the tracker timer.
				Update_server();

			} else {
				sqlite.updateData(user_id, user_history);
			}
		} else {

			// First record for this user: status is "1" online or "2" offline, and the row is
			// inserted with the current time as its reference.
			if (cd.isConnectingToInternet() == true) {
				status = "1";
			} else {
				status = "2";
			}

			user_history = MethodsManager.MakejsonHistorical(null, latitudestr,
					longitudestr, altitude, speed, acccuracy, bearing, t,
					status, acceleratorspeed);

			sqlite.insertData(user_id, t, user_history);
			success = true;
		}
		return success;
	}

	// The reply to the batch (TriggerPos): once the server has taken it, the history sent is cleared. A fix
	// stored since then keeps it for the next batch.
	@Override
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		try {
			tempres = sqlite.GetID(user_id);
			if (responseObj.getString("status").equals("success") && tempres.size() > 0
					&& tempres.get(0)[2].equals(sent_history)) {
				sqlite.updateData(user_id, "");
			}
		} catch (Exception e) {
			System.out.println(" e " + e.getMessage());
		}
	}

	public void Update_server() {
		loginsession = new LoginDetails(Appstate.getContext());
		HashMap<String, String> profile = loginsession.getProfile();
		TimerManger timerManger = new TimerManger(Appstate.getContext());
		HashMap<String, String> timersessionmap = timerManger.getTimerDetails();

		// Timer options "0" and "1" skip the expiry check; any other option is passed with the
		// start time to Timediff, and a false result counts as expired.
		if (!timersessionmap.get(TimerManger.TIMER_OPTION).equals("0")) {
			if (!timersessionmap.get(TimerManger.TIMER_OPTION).equals("1")) {
				String timersavertime = timersessionmap
						.get(TimerManger.TIMER_STARTTIME);
				Boolean timerstatus = MethodsManager.Timediff(
						System.currentTimeMillis(),
						Long.parseLong(timersavertime),
						timersessionmap.get(TimerManger.TIMER_OPTION));
				if (timerstatus == false) {
					// timer ran out: reset it and switch the tracker off on the server
					timerManger.UpdateTimerDetails("0",
							String.valueOf(System.currentTimeMillis()));
					RequestManger.TRackerstatus(Appstate.getInstance(),
							profile.get(LoginDetails.USER_ID), "0");

				}

			}

		}
		// Uses the running main activity as the context when one is registered, otherwise the
		// application instance.
		if (MainActivity.updateactivity != null) {
			System.out.println("condition 1");
			
			RequestManger.UserPosition(MainActivity.updateactivity,
					latitudestr, longitudestr,
					profile.get(LoginDetails.USER_ID), acccuracy, altitude,
					speed, bearing, acceleratorspeed);
		} else {
			System.out.println("condition 2");
			RequestManger.UserPosition(Appstate.getInstance(), latitudestr,
					longitudestr, profile.get(LoginDetails.USER_ID), acccuracy,
					altitude, speed, bearing, acceleratorspeed);
		}

	}

}
