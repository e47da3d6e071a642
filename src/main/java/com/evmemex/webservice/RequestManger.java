/*
 * Builds and sends HTTP GET requests to the tracker backend for accounts, maps (groups),
 * positions, notifications, plans and channels, plus helpers that share a map ID, open a
 * remember-spot dialog and check a guest session's age. Each request method collects values from
 * its arguments and from static fields of other classes such as AssignValues, RegisterAccFrag and
 * LoginActivity, joins them into a query string that carries an app key, wraps the URL in a
 * RestClient tagged with a request code, and calls execute (executes for the Context-only position
 * and trigger uploads), forwarding the Fragment when one is given. None of them returns a value;
 * replies are left to RestClient, and exceptions raised inside a method's try block are printed
 * rather than reported to the caller. The only shared state is the static trackerreq and diffhours
 * fields, and TimeDiff must run before Time.
 */
package com.evmemex.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.activity.LoginActivity;
import androidhive.info.evmemex.activity.NewPassword_Activity;
import androidhive.info.evmemex.activity.RegisterAccFrag;
import androidhive.info.evmemex.activity.Verify_Email;
import androidhive.info.evmemex.common.FileuploadVarible;

import com.google.android.gms.maps.model.LatLng;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.RestClient.RequestMethod;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without creating an instance, and the two
 * static fields are shared by all callers.
 */
public class RequestManger {
	
	/**
	 * Records the last tracker status sent. Each TRackerstatus variant sets it before sending: 0
	 * when status is exactly "0", and 1 for any other non-null string. It therefore shows what was
	 * requested, not what the server accepted.
	 */
	public static int trackerreq = 0;
	
	//APP REG
	
	public static void Appreg(Activity context,LoginActivity phne){
		
		// The device identifier is read outside the try block, so an exception from DeviceDetails
		// reaches the caller instead of being printed like the failures below.
		String app_id = DeviceIdGen.DeviceDetails(context);
		// This is the only request here that sends DeviceIdGen.evmemex_appKey; every other method
		// in the class sends DeviceIdGen.appKey. The app_id value goes into the query exactly as
		// DeviceDetails returns it.
		String url = "http://api.tracker.example/"+"/service/register_app?app_id="+app_id+"&X-APP-KEY="+DeviceIdGen.evmemex_appKey;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.appreg);
		try {
			// Tagged Constants.appreg and sent with the activity only; no Fragment is forwarded.
			rest.execute(RequestMethod.GET,context);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
/**
 * Registers a full account from values the sign-up screen has already stored in RegisterAccFrag's
 * static fields (sEmail, sDefault, sPhone, password) and in FileuploadVarible.filename, so those
 * must be filled before this runs. A null email or phone makes URLEncoder.encode throw; the catch
 * below prints it and no request is sent.
 */
public static void Registration(Activity context,RegisterAccFrag reg){	
		
		try
		{
			String email = RegisterAccFrag.sEmail;
			// android_id and device_id below both carry the DeviceDetails result, which is read
			// twice.
			String android_id = DeviceIdGen.DeviceDetails(context);
			String country_code = RegisterAccFrag.sDefault;
			String phone_number = RegisterAccFrag.sPhone;
			String password = RegisterAccFrag.password;
			// The plan, login type and the two "0" flags are fixed values, so every account
			// created here starts on the free plan with no map password and no allow/deny gate,
			// and group_password is sent empty.
			String Userplan = "free";
			String profileimage = FileuploadVarible.filename;
			String devicetoken = DeviceIdGen.DeviceDetails(context);
			String loginType = "evmemex";
			String isprotected = "0";
			String isall_deny = "0";
			String group_password = "";
			// Only the email and phone number are percent-encoded. The password, country code and
			// image file name are appended as they are, and a null among them becomes the text
			// "null" through string concatenation.
			String url = "http://api.tracker.example/"+"/service/user_register?X-APP-KEY="+DeviceIdGen.appKey+"&default="+country_code+"&email="+URLEncoder.encode(email, "UTF-8")+"&phonenumber="+URLEncoder.encode(phone_number, "UTF-8")+"&password="+password+"&user_plan="+Userplan+"&profile_image="+profileimage+"&android_id="+android_id+"&device_id="+devicetoken+"&login_type="+loginType+"&password_protect="+isprotected+"&allow_deny="+isall_deny+"&group_password="+group_password;
			RestClient rest = new RestClient(context, url,Constants.createacc);
			rest.execute(RequestMethod.GET,context);
		}
		catch(Exception e){
			e.printStackTrace();
			}
	}

//sociallogin
public static void SocialRegistration(Activity context,LoginActivity phe){	
	
	// Creates or signs in an account from a social login, using LoginActivity's static sEmail,
	// sDefault and filename. The phone number is sent empty and, as in Registration, the plan is
	// free and both protection flags are "0". Unlike Registration, it sends no password, device id
	// or login type.
	try
	{
		// A null sEmail makes the encode call below throw; the exception is printed and no request
		// is sent.
		String email = LoginActivity.sEmail;
		String country_code = LoginActivity.sDefault;
		String phone_number = "";
		String profileimage = LoginActivity.filename;
		String Userplan = "free";
		String isprotected = "0";
		String isall_deny = "0";
		String group_password = "";
		// Only the email is encoded. The empty phone number still appears in the query as a key
		// with no value.
		String url = "http://api.tracker.example/"+"/service/social_login?X-APP-KEY="+DeviceIdGen.appKey+"&email="+URLEncoder.encode(email, "UTF-8")+"&default="+country_code+"&phonenumber="+phone_number+"&profile_image="+profileimage+"&user_plan="+Userplan+"&password_protect="+isprotected+"&allow_deny="+isall_deny+"&group_password="+group_password;
		System.out.println("URL "+url);
 		RestClient rest = new RestClient(context, url,Constants.social_login);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Guest User registration

public static void Guest(Activity context){
		
		// Registers an anonymous guest. AssignValues.guest_id fills both the country-code and
		// phone fields, the email, password and image are empty, and the plan is "guest". This
		// overload and the one that takes a Fragment build the same URL; they differ only in
		// whether the Fragment is forwarded to execute.
		try
		{
			String email = "";
			String android_id = DeviceIdGen.DeviceDetails(context);
			// If guest_id is still null, string concatenation puts the text "null" into both
			// fields instead of failing.
			String country_code = AssignValues.guest_id;
			String phone_number =AssignValues.guest_id;
			String password = "";
			String Userplan = "guest";
			String profileimage = "";
			String devicetoken = DeviceIdGen.DeviceDetails(context);
			String isprotected = "0";
			String isall_deny = "0";
			String group_password = "";
			// The empty email, password and profile image still appear as keys with empty values,
			// for example "&email=&phonenumber=...".
			String url = "http://api.tracker.example/"+"/service/user_register?X-APP-KEY="+DeviceIdGen.appKey+"&default="+country_code+"&email="+email+"&phonenumber="+phone_number+"&password="+password+"&user_plan="+Userplan+"&profile_image="+profileimage+"&android_id="+android_id+"&device_id="+devicetoken+"&password_protect="+isprotected+"&allow_deny="+isall_deny+"&group_password="+group_password;
			// Tagged Constants.guest_login, the same tag the Fragment overload below uses.
			RestClient rest = new RestClient(context, url,Constants.guest_login);
			System.out.println("URL "+url);
			rest.execute(RequestMethod.GET,context);
		}
		catch(Exception e){
			e.printStackTrace();
			}
	}

//Guest User registration
public static void Guest(Activity context, Fragment frag){
	
	// Performs the same guest registration as the overload above, but passes frag to execute along
	// with the activity.
	try
	{
		String email = "";
		String android_id = DeviceIdGen.DeviceDetails(context);
		String country_code = AssignValues.guest_id;
		String phone_number =AssignValues.guest_id;
		String password = "";
		String Userplan = "guest";
		String profileimage = "";
		String devicetoken = DeviceIdGen.DeviceDetails(context);
		String isprotected = "0";
		String isall_deny = "0";
		String group_password = "";
		String url = "http://api.tracker.example/"+"/service/user_register?X-APP-KEY="+DeviceIdGen.appKey+"&default="+country_code+"&email="+email+"&phonenumber="+phone_number+"&password="+password+"&user_plan="+Userplan+"&profile_image="+profileimage+"&android_id="+android_id+"&device_id="+devicetoken+"&password_protect="+isprotected+"&allow_deny="+isall_deny+"&group_password="+group_password;
		RestClient rest = new RestClient(context, url,Constants.guest_login);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Evmemex Login

public static void EvmemexLogin(Activity context,String username,String pass){
	// Logs in with a user-typed identifier, sent under the key val, and a password. A null
	// username throws inside encode and is caught, so the call quietly sends nothing.
	try
	{
		String uname = username;
		String password = pass;
		// The identifier is percent-encoded and the password is appended as typed. For example, "a
		// b@x" is sent as "a+b%40x".
		String url = "http://api.tracker.example/"+"/service/login?X-APP-KEY="+DeviceIdGen.appKey+"&val="+URLEncoder.encode(uname, "UTF-8")+"&password="+password;
		RestClient rest = new RestClient(context, url,Constants.evmemex_logiin);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Verify email
public static void VerifyEmail(Activity context,Verify_Email verify_email){
	// Sends the address held in Verify_Email.email to the forgot_password service. The app key is
	// sent twice, once as X-APP-KEY and again as appkey.
	try
	{
		String email = Verify_Email.email;
		String appkey = DeviceIdGen.appKey;
		String url = "http://api.tracker.example/"+"/service/forgot_password?X-APP-KEY="+DeviceIdGen.appKey+"&email="+URLEncoder.encode(email, "UTF-8")+"&appkey="+appkey;
		System.out.println("URL "+url);
		// Tagged Constants.emailverification and sent without a Fragment.
		RestClient rest = new RestClient(context, url,Constants.emailverification);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//ChangePassword
public static void ChangePass(Activity context,NewPassword_Activity newpass){
	// Reads the new password, its confirmation and the user id from NewPassword_Activity's static
	// fields, which must be set before this call. Nothing here checks that the two passwords
	// match; both are sent, without encoding.
	try{
		String password = NewPassword_Activity.pass;
		String confirm_password = NewPassword_Activity.confirmpass;
		String user_id = NewPassword_Activity.userid;
		String url = "http://api.tracker.example/"+"/service/change_password?X-APP-KEY="+DeviceIdGen.appKey+"&password="+password+"&confirm_password="+confirm_password+"&user_id="+user_id;
		RestClient rest = new RestClient(context, url,Constants.chnagepass);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//update profile

public static void UpdateProfile(Activity context,String user_id,String hmgpsmail,String sDefaultId,String sPhoneId,String display_name, String profile_image, String password, String image_type, Fragment frag){
	// Saves the profile. login_uid is taken from the global AssignValues.userid while user_id is
	// the argument, so the two values can differ.
	try{
		
		String loginuid = AssignValues.userid;
		String email = hmgpsmail;
		String cdefault = sDefaultId;
		String phonenumber = sPhoneId;
		String displayname = display_name;
		String profileimage = profile_image;
		
		// The email, phone number and display name are encoded, so a null in any of them throws in
		// encode and stops the call. user_id, the image name, the password and image_type are
		// appended raw, and a null among them appears as the text "null".
		String url = "http://api.tracker.example/"+"/service//user_profile_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&email="+URLEncoder.encode(email, "UTF-8")+"&default="+cdefault+"&phonenumber="+URLEncoder.encode(phonenumber, "UTF-8")+"&user_id="+user_id+"&display_name="+URLEncoder.encode(displayname, "UTF-8")+"&profile_image="+profileimage+"&password="+password+"&image_type="+image_type;
				
		RestClient rest = new RestClient(context, url,Constants.ProfileUpdate);
		rest.execute(RequestMethod.GET,context,frag);
	
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Updateguest

public static void UpdateGuest(Activity context,String user_id,String phonenumber,Fragment frag){
	// Profile save for a guest account. The email is forced empty and the phone number is sent
	// twice, as default and as phonenumber. Nothing is encoded, so a value such as "+1 555" keeps
	// its "+" and space in the query.
	try{
		
		String loginuid = AssignValues.userid;
		String email = "";
		String cdefault = phonenumber;
		String url = "http://api.tracker.example/"+"/service//user_profile_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&email="+email+"&default="+cdefault+"&phonenumber="+phonenumber+"&user_id="+user_id;
		RestClient rest = new RestClient(context, url,Constants.GuestUpdate);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Get Map Id

public static void GetMapID(Activity context,Fragment frag){
	// Asks the random_number_generation service for a new map ID. GetMapIDonMap, GetMapIDPub and
	// the Activity-only GetMapID call the same service and differ only in request code and in
	// whether a Fragment is passed. This method and the Activity-only overload share
	// Constants.GetRandomno.
	try{
		
		String url = "http://api.tracker.example/"+"/service/random_number_generation?X-APP-KEY="+DeviceIdGen.appKey;
		RestClient rest = new RestClient(context, url,Constants.GetRandomno);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
	
//Update Guest
public static void UpdateGuestPhoneno(Activity context,Fragment frag,String user_id,String phoneno,String displayname){
	// Updates a guest's display name and phone number through update_user_info. Both values are
	// percent-encoded, so a null in either throws and nothing is sent. Unlike UpdateGuest, it
	// sends no login_uid.
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_user_info?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id+"&display_name="+URLEncoder.encode(displayname, "UTF-8")+"&phone_number="+URLEncoder.encode(phoneno, "UTF-8");
		RestClient rest = new RestClient(context, url,Constants.Update_GuestPhone);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
/**
 * Assigns a guest user a channel through updateMapID. user_id and channel_id are appended raw and
 * tagged Constants.Update_Guestchannel.
 */
public static void UpdateGuestChannel(Activity context,Fragment frag,String user_id,String channel_id){
	try{
		
		String url = "http://api.tracker.example/"+"/service/updateMapID?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id+"&channel_id="+channel_id;
		RestClient rest = new RestClient(context, url,Constants.Update_Guestchannel);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Get Map Id

public static void GetMapIDonMap(Activity context,Fragment frag){
	// Makes the same map-ID request as GetMapID, but tagged Constants.GetRandomnomap.
	try{
		
		String url = "http://api.tracker.example/"+"/service/random_number_generation?X-APP-KEY="+DeviceIdGen.appKey;
		RestClient rest = new RestClient(context, url,Constants.GetRandomnomap);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Get Map Id

public static void GetMapIDPub(Activity context,Fragment frag){
	// Makes the same map-ID request again, tagged Constants.GetRandomnopub.
	try{
		
		String url = "http://api.tracker.example/"+"/service/random_number_generation?X-APP-KEY="+DeviceIdGen.appKey;
		RestClient rest = new RestClient(context, url,Constants.GetRandomnopub);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}



//Get Map Id

public static void GetMapID(Activity context){
	// Activity-only form of the map-ID request. It is still tagged Constants.GetRandomno and
	// forwards no Fragment.
	try{
		
		String url = "http://api.tracker.example/"+"/service/random_number_generation?X-APP-KEY="+DeviceIdGen.appKey;
		RestClient rest = new RestClient(context, url,Constants.GetRandomno);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

//Create map

public static void CreateMap(Activity context,String mapid,String mapdesc,String type,String loctype,String lat,String lon,String userid,Fragment frag,String is_available,String is_pasword_protected,String is_allow_deny,String password){
	// Saves a new map through group_save. The map ID becomes both join_key and name, so the map is
	// named after its ID. The last three arguments set password protection, allow/deny and the map
	// password, and they are sent as given.
	try{
		
		String loginuid = AssignValues.userid;
		String joinkey = mapid;
		String name = joinkey;
		String description = mapdesc;
		String type1 = type;
		String location_type = loctype;
		String user_id = userid;
		String lat1 = lat;
		String lon1 = lon;
		// Only the description is encoded, so a null description throws and the map is not saved.
		// A null in any other value becomes the text "null".
		String url = "http://api.tracker.example/"+"/service/group_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&join_key="+joinkey+"&name="+name+"&description="+URLEncoder.encode(description, "UTF-8")+"&type="+type1+"&location_type="+location_type+"&user_id="+user_id+"&lat="+lat1+"&lon="+lon1+"&is_available="+is_available+"&password_protect="+is_pasword_protected+"&allow_deny="+is_allow_deny+"&password="+password;
		RestClient rest = new RestClient(context, url,Constants.Createmap);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch(Exception e){
		e.printStackTrace();
		}
}


//static map
public static void Creatstaticmap(Activity context,String mapid,String mapdesc,String lat,String lon,String userid,Fragment frag,String is_available){
	// Variant of CreateMap for a fixed spot. type is set to "public" and location_type to
	// "static", and no password or allow/deny parameters are sent. It is tagged
	// Constants.staticmap rather than Constants.Createmap.
	try{
		
		String loginuid = AssignValues.userid;
		String joinkey = mapid;
		String name = joinkey;
		String description = mapdesc;
		String type1 = "public";
		String location_type = "static";
		String user_id = userid;
		String lat1 = lat;
		String lon1 = lon;
		String url = "http://api.tracker.example/"+"/service/group_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&join_key="+joinkey+"&name="+name+"&description="+URLEncoder.encode(description, "UTF-8")+"&type="+type1+"&location_type="+location_type+"&user_id="+user_id+"&lat="+lat1+"&lon="+lon1+"&is_available="+is_available;
		RestClient rest = new RestClient(context, url,Constants.staticmap);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch(Exception e){
		e.printStackTrace();
		}
}


//user position Save

public static void UserPosition(Activity context,String lat,String lon,String userid,String accuracy,String altitude,String speed,String bearing,String sensor_speed){
	// Uploads one position fix from an Activity. Both login_uid and user_id take the userid
	// argument, not AssignValues.userid. The measurements arrive as preformatted strings and are
	// appended unencoded; for example, lat "12.97" and speed "3.5" produce "&lat=12.97" and
	// "&speed=3.5".
	try{
		
		String loginuid = userid;
		String user_id = userid;
		String lat1 = lat;
		String lon1 = lon;
		String accuracy1 = accuracy;
		String altitude1 = altitude;
		String speed1 = speed;
		String bearing1 = bearing;
		String sensor_speed1 = sensor_speed;
		String url = "http://api.tracker.example/"+"/service/user_position_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&lat="+lat1+"&lon="+lon1+"&accuracy="+accuracy1+"&altitude="+altitude1+"&speed="+speed1+"&bearing="+bearing1+"&sensor_speed="+sensor_speed1;
		RestClient rest = new RestClient(context, url,Constants.USerPosition);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

/**
 * Performs the same position upload for callers that hold only a Context. It differs only in the
 * tab in its log line and in calling executes instead of execute.
 */
public static void UserPosition(Context context,String lat,String lon,String userid,String accuracy,String altitude,String speed,String bearing,String sensor_speed){
	try{
		
		String loginuid = userid;
		String user_id = userid;
		String lat1 = lat;
		String lon1 = lon;
		String accuracy1 = accuracy;
		String altitude1 = altitude;
		String speed1 = speed;
		String bearing1 = bearing;
		String sensor_speed1 = sensor_speed;
		String url = "http://api.tracker.example/"+"/service/user_position_save?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&lat="+lat1+"&lon="+lon1+"&accuracy="+accuracy1+"&altitude="+altitude1+"&speed="+speed1+"&bearing="+bearing1+"&sensor_speed="+sensor_speed1;
		System.out.println("URL\t"+url);
		RestClient rest = new RestClient(context, url,Constants.USerPosition);
		rest.executes(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

/**
 * Joins a map by its join key. login_uid comes from AssignValues.userid and user_id from the
 * argument; the request is tagged Constants.JoinMap and sent with frag.
 */
public static void JoinMAP(Activity context,String joinkey,String userid,Fragment frag){
	try{
		
		String loginuid = AssignValues.userid;
		String join_key = joinkey;
		String user_id = userid;
		String url = "http://api.tracker.example/"+"/service/join_group?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&join_key="+join_key+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest=new RestClient(context,url,Constants.JoinMap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
//CheckMap
public static void CheckMAP(Activity context,String joinkey,String userid,Fragment frag){
	// Looks up a map through check_group. CheckMAPAct below sends the same URL with the same
	// Constants.CheckMap tag, but without a Fragment and with the URL logged.
	try{
		
		String loginuid = AssignValues.userid;
		String joinkey1 = joinkey;
		String user_id = userid;
		String url = "http://api.tracker.example/"+"/service/check_group?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&join_key="+joinkey1+"&user_id="+user_id;
		RestClient rest = new RestClient(context, url,Constants.CheckMap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
//CheckMap
public static void CheckMAPAct(Activity context,String joinkey,String userid){
	// Activity-only form of CheckMAP; the reply is tied to the activity alone.
	try{
		
		String loginuid = AssignValues.userid;
		String joinkey1 = joinkey;
		String user_id = userid;
		String url = "http://api.tracker.example/"+"/service/check_group?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&join_key="+joinkey1+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.CheckMap);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
//close and leave
public static void closeandleave(Activity context,String userid,String joinkey,Fragment frag){
	// Leaves a map through group_leave; the join key argument is sent under the name group_id. The
	// overload below builds the same URL without a Fragment.
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String group_id = joinkey;
		String url = "http://api.tracker.example/"+"/service/group_leave?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&group_id="+group_id;
		RestClient rest = new RestClient(context, url,Constants.closeandleave);
		System.out.println("URL "+url);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
/**
 * Sends the same leave request without a Fragment and without logging the URL.
 */
public static void closeandleave(Activity context,String userid,String joinkey){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String group_id = joinkey;
		String url = "http://api.tracker.example/"+"/service/group_leave?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&group_id="+group_id;
		RestClient rest = new RestClient(context, url,Constants.closeandleave);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
/**
 * Searches for a map to join. Both login_uid and user_id are taken from AssignValues.userid, and
 * type and is_location_enabled are fixed at "join" and "yes".
 */
public static void SerachMap(Activity context,String userid,String joinkey,String allowed,Fragment frag){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = AssignValues.userid;
		String join_key = joinkey;
		String is_allowed = allowed;
		String type = "join";
		String location_enabled = "yes";
		// allowed is passed through unchanged as the allowed value.
		String url = "http://api.tracker.example/"+"/service/search_map?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&join_key="+join_key+"&allowed="+is_allowed+"&type="+type+"&is_location_enabled="+location_enabled;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Searchmap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
//no alert
public static void SerachMapNoAlert(Activity context,String userid,String joinkey,String allowed,Fragment frag){
	// Makes the same search as SerachMap with frag; the only difference is the request code,
	// Constants.search_alert.
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = AssignValues.userid;
		String join_key = joinkey;
		String is_allowed = allowed;
		String type = "join";
		String location_enabled = "yes";
		String url = "http://api.tracker.example/"+"/service/search_map?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&join_key="+join_key+"&allowed="+is_allowed+"&type="+type+"&is_location_enabled="+location_enabled;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.search_alert);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Activity-only search, with the same URL and Constants.Searchmap tag as the Fragment overload.
 */
public static void SerachMap(Activity context,String userid,String joinkey,String allowed){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = AssignValues.userid;
		String join_key = joinkey;
		String is_allowed = allowed;
		String type = "join";
		String location_enabled = "yes";
		String url = "http://api.tracker.example/"+"/service/search_map?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&join_key="+join_key+"&allowed="+is_allowed+"&type="+type+"&is_location_enabled="+location_enabled;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Searchmap);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Marks a map as the user's current active one; joinkey is sent under the name group_id. The
 * Activity-only CurrentActive below is the same apart from the Fragment.
 */
public static void CurrentActive(Activity context,String userid,String joinkey,Fragment frag){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String group_id = joinkey;
		String url = "http://api.tracker.example/"+"/service/user_current_group_active?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&group_id="+group_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.Currentmap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

/**
 * Fetches the user's current active map, tagged Constants.Get_Currentmap and sent without a
 * Fragment.
 */
public static void GetCurrentActive(Activity context,String userid){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String url = "http://api.tracker.example/"+"/service/get_user_current_group_active?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.Get_Currentmap);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

/**
 * Same request with the Fragment. Its parameter order (context, frag, userid) differs from
 * CurrentActive, which takes the Fragment last.
 */
public static void GetCurrentActive(Activity context,Fragment frag,String userid){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String url = "http://api.tracker.example/"+"/service/get_user_current_group_active?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.Get_Currentmap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}

/**
 * Activity-only form of CurrentActive, with the same URL and Constants.Currentmap tag.
 */
public static void CurrentActive(Activity context,String userid,String joinkey){
	try{
		
		String loginuid = AssignValues.userid;
		String user_id = userid;
		String group_id = joinkey;
		String url = "http://api.tracker.example/"+"/service/user_current_group_active?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+loginuid+"&user_id="+user_id+"&group_id="+group_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.Currentmap);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
/**
 * Lists maps through group_list. GetList, GetJoined and GetFavorites all use Constants.MyMap as
 * their request code, so they differ only in the service path.
 */
public static void GetList(Activity context,String userid,Fragment frag){
	try{
		
		// AssignValues.userid is read when the call runs, so it must already hold the signed-in
		// id. If it is null, the query carries login_uid=null.
		String url = "http://api.tracker.example/"+"/service/group_list?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.MyMap);
		rest.execute(RequestMethod.GET,context,frag);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Fetches joined maps, with the same Constants.MyMap tag as GetList.
 */
public static void GetJoined(Activity context,String userid,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/joined_groups?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.MyMap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Fetches favourite maps, again tagged Constants.MyMap.
 */
public static void GetFavorites(Activity context,String userid,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/favourite_groups?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.MyMap);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Sets or clears a map's favourite mark; fav is sent unchanged as the favourite value.
 */
public static void AddFavorite(Activity context,String userid,String groupid,String fav,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/favourite_group?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid+"&favourite="+fav;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Favorite);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Deletes a map through delete_groups. The next overload adds only the Fragment.
 */
public static void Deletemmap(Activity context,String userid,String groupid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_groups?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Delete);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
public static void Deletemmap(Activity context,String userid,String groupid,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_groups?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Delete);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Sends the tracker on/off status and records it in trackerreq first: "0" gives 0, and any other
 * string, such as "1" or "on", gives 1. A null status throws in equals before trackerreq changes;
 * the catch prints it and no request is sent.
 */
public static void TRackerstatus(Activity context,String userid,String status){
	try{
		
		String url;
		if(status.equals("0")){
			trackerreq = 0;
		}else{
			trackerreq = 1;
		}
		// The URL is built only after trackerreq is set, so trackerreq has already changed if
		// building or sending the request then fails.
		url = "http://api.tracker.example/"+"/service/update_user_tracker_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&tracker="+status;
		System.out.println("URL Activity "+url);
		RestClient rest = new RestClient(context,url,Constants.Trackerstatus);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Context overload of the same update. It still calls execute, not executes, unlike the Context
 * overloads of UserPosition and update_trigger_positions.
 */
public static void TRackerstatus(Context context,String userid,String status){
	try{
		
		String url;
		if(status.equals("0")){
			trackerreq = 0;
		}else{
			trackerreq = 1;
		}
		url = "http://api.tracker.example/"+"/service/update_user_tracker_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&tracker="+status;
		System.out.println("URL Activity "+url);
		RestClient rest = new RestClient(context,url,Constants.Trackerstatus);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Same tracker update with the Fragment forwarded; only the log prefix and the extra argument
 * differ.
 */
public static void TRackerstatusFrag(Activity context,String userid,String status,Fragment frag){
	try{
		
		String url;
		if(status.equals("0")){
			trackerreq = 0;
		}else{
			trackerreq = 1;
		}
		url = "http://api.tracker.example/"+"/service/update_user_tracker_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&tracker="+status;
		System.out.println("URL FRagment"+url);
		RestClient rest = new RestClient(context,url,Constants.Trackerstatus);
		rest.execute(RequestMethod.GET,context,frag);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}


/**
 * Sets a map's view status through group_status; view is sent as given. The three overloads
 * (Activity with Fragment, plain Context, Activity alone) are all tagged Constants.viewstatus.
 */
public static void Viewme(Activity context,String userid,String groupid,String view,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/group_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid+"&view="+view;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.viewstatus);
		rest.execute(RequestMethod.GET,context,frag);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Context-only form; like the others, it sends through execute.
 */
public static void Viewme(Context context,String userid,String groupid,String view){
	try{
		
		String url = "http://api.tracker.example/"+"/service/group_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid+"&view="+view;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.viewstatus);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void Viewme(Activity context,String userid,String groupid,String view){
	try{
		
		String url = "http://api.tracker.example/"+"/service/group_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&group_id="+groupid+"&view="+view;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.viewstatus);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Removes the members of the map identified by join_key through delete_group_members, tagged
 * Constants.clearparticipants.
 */
public static void Clearparticipants(Activity context,String userid,String join_key){
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_group_members?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.clearparticipants);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Fetches the members of a map. Only login_uid and join_key are sent, with no user_id.
 */
public static void Getgroupmembers(Activity context,String join_key,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/group_members?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Getgroupmem);
		rest.execute(RequestMethod.GET,context,frag);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Removes one member. user_id names the member, and join_key is sent under the name group_id.
 * Tagged Constants.Deeltegroupmem.
 */
public static void DeleteGroupmembers(Activity context,Fragment frag,String join_key,String user_id){
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_member?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Deeltegroupmem);
		rest.execute(RequestMethod.GET,context,frag);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Fetches one user's details within a map and sends the request without a Fragment.
 */
public static void Getusergroupdetails(Activity context,String join_key,String user_id){
	try{
		
		String url = "http://api.tracker.example/"+"/service/get_user_information?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Usergroupdetails);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Renames a user through update_display_name. The name is encoded, so a null name throws and is
 * caught. update_displayname below calls a different service, user_update_display_name, and sends
 * no login_uid.
 */
public static void Updadtedisplayname(Activity context,String user_id,String display_name){
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_display_name?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&display_name="+URLEncoder.encode(display_name, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Updategroupmem);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//Forgot Username

public static void Username_Recovery(Activity context,String email){
	// Requests username recovery for an email address. The email is encoded, so a null email stops
	// the call.
	try{
		
		String url = "http://api.tracker.example/"+"/service/username_recovery?X-APP-KEY="+DeviceIdGen.appKey+"&email="+URLEncoder.encode(email, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Username_recovery);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}
//Send_Notification to group memebers

public static void Send_Notification(Activity context,String user_id,String join_key,String type){
	// Sends a join request for a map through send_offline_join_request; type is passed through as
	// given.
	try{
		
		String url = "http://api.tracker.example/"+"/service/send_offline_join_request?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&join_key="+join_key+"&user_id="+user_id+"&type="+type;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Send_Notification);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//force notification

public static void Send_ForceNotification(Activity context,String user_id,String join_key){
	// Triggers force_update for a user on a map, tagged Constants.Send_ForceNotification.
	try{
		
		String url = "http://api.tracker.example/"+"/service/force_update?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Send_ForceNotification);
		rest.execute(RequestMethod.GET,context);
		
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}


/**
 * Fetches the user's notifications. The next overload is the same without the Fragment.
 */
public static void user_notifications(Activity context,String user_id,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_notifications?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.user_notifications);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

public static void user_notifications(Activity context,String user_id){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_notifications?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.user_notifications);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

/**
 * Marks one message as viewed; the id is sent as msg_id.
 */
public static void update_notification_view(Activity context,String msg_id,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_notification_view?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&msg_id="+msg_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_notification_view);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

/**
 * Deletes a notification. msg_id is sent under the name message_id, and the request code is the
 * literal 139 rather than a Constants field.
 */
public static void delete_notification_view(Activity context,String msg_id,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_notification_message?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&message_id="+msg_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,139);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}

//update block

public static void update_block(Activity context,Fragment frag,String user_id,String group_id,String block){
	// Blocks or unblocks a user in a group; block is sent as the blocked value.
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_user_block_status?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&blocked="+block;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_block_status);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}

//update flag
public static void update_flag(Activity context,Fragment frag,String user_id,String group_id,String flag_user_id,String flag_message){
	// Flags a user in a group. flag_message is appended without encoding, whereas
	// create_user_static_map percent-encodes its free-text notes.
	try{
		
		String url = "http://api.tracker.example/"+"/service/flag_user?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&flag_user_id="+flag_user_id+"&flag_message="+flag_message;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_flag);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}

//get flag msg
public static void get_flagmsg(Activity context,Fragment frag,String user_id,String group_id,String flag_user_id){
	// Reads the flag messages for a flagged user in a group, tagged Constants.get_flagmsg.
	try{
		
		String url = "http://api.tracker.example/"+"/service//flag_messages?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&flag_user_id="+flag_user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_flagmsg);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}
//delete_flagmsg
public static void delete_flagmsg(Activity context,Fragment frag,String flag_id){
	// Deletes a flag by its id. Only the app key and flag_id are sent, with no login_uid.
	try{
		
		String url = "http://api.tracker.example/"+"/service//delete_flag?X-APP-KEY="+DeviceIdGen.appKey+"&flag_id="+flag_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.delete_flagmsg);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}

//get_blockeduser_list
public static void get_blockeduser_list(Activity context,Fragment frag,String user_id){
	// Lists blocked members, tagged with the literal request code 147.
	try{
		
		String url = "http://api.tracker.example/"+"/service/blocked_members?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,147);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();	
		}
}

//Update favorite
public static void update_favorite(Activity context,Fragment frag,String user_id,String group_id,String fav,String favourite_user_id){
	// Marks a user in a group as a favourite. favourite_user_id and user_id are separate arguments
	// and both are sent, together with login_uid.
	try{
		
		String url = "http://api.tracker.example/"+"/service/favourite_user?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&favourite="+fav+"&favourite_user_id="+favourite_user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_fav_status);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//trigger position Save
public static void update_trigger_positions(Context context,String user_id,String triggerpositotn){
	// Uploads stored trigger positions from a Context. The positions string is appended raw and
	// sent with executes, as in the Context overload of UserPosition.
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_trigger_positions?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&positions="+triggerpositotn;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_trigger);
		rest.executes(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//get_trigger_positions
public static void get_trigger_positions(Activity context,String user_id,Fragment frag,String time_limit){
	// Fetches trigger positions within time_limit and forwards frag.
	try{
		
		String url = "http://api.tracker.example/"+"/service/get_trigger_positions?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&time_limit="+time_limit;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_trigger);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//Delete static map
public static void delete_user_static_map(Activity context,String user_id,String group_id,String map_name,Fragment frag){
	// Deletes a saved spot by group and name. map_name is appended unencoded here, whereas
	// create_user_static_map percent-encodes it.
	try{
		
		String url = "http://api.tracker.example/"+"/service/delete_user_static_map?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&map_name="+map_name;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.delete_user_static_map);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//create_user_static_map
public static void create_user_static_map(Activity context,String user_id,String group_id,String map_name,String lat,String lon,String clue_image,String notes,Fragment frag){
	// Saves a named spot with coordinates, a clue image and notes. map_name and notes are encoded,
	// so a null in either throws and no request is sent.
	try{
		
		String url = "http://api.tracker.example/"+"/service/create_user_static_map?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+user_id+"&group_id="+group_id+"&map_name="+URLEncoder.encode(map_name, "UTF-8")+"&lat="+lat+"&lon="+lon+"&clue_image="+clue_image+"&notes="+URLEncoder.encode(notes, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.create_user_static_map);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//update map

public static void edit_saved_map(Activity context,String group_id,String display_name,String channel_id,Fragment frag,
		String is_pasword_protected,String is_allow_deny,String password ){
	// Updates a saved map's display name, channel and protection settings through group_update.
	// Only display_name is encoded, and the URL is not logged.
	try{
		
		String url = "http://api.tracker.example/"+"/service/group_update?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&group_id="+group_id+"&display_name="+URLEncoder.encode(display_name, "UTF-8")+"&channel_id="+channel_id+"&password_protect="+is_pasword_protected+"&allow_deny="+is_allow_deny+"&password="+password;
		RestClient rest = new RestClient(context,url,Constants.edit_saved_map);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//all_plans
public static void get_all_plans(Activity context,Fragment frag){
	// Fetches the list of plans, tagged with the literal 146. The Activity-only overload uses the
	// same code.
	try{
		
		String url = "http://api.tracker.example/"+"/service/pro_plans?X-APP-KEY="+DeviceIdGen.appKey;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,146);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
		}
}
public static void get_all_plans(Activity context){
	try{
		
		String url = "http://api.tracker.example/"+"/service/pro_plans?X-APP-KEY="+DeviceIdGen.appKey;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,146);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
		}
}

//get_current_plan

public static void get_current_plan(Activity context,String user_id){
	// Fetches the user's current plan, tagged 161.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_current_plan?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,161);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//get_plandetails
public static void get_plandetails(Activity context,String plan_id){
	// Fetches one plan's details, tagged 158.
	try{
		
		String url = "http://api.tracker.example/"+"/service/plan_details?X-APP-KEY="+DeviceIdGen.appKey+"&plan_id="+plan_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,158);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//active_plan
public static void active_plan(Activity context,String user_id,String plan_id,String type){
	// Activates a plan of the given type for a user. This method, the Fragment overload and
	// active_plan_promocode all use code 159.
	try{
		
		String url = "http://api.tracker.example/"+"/service/active_plan?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id+"&plan_id="+plan_id+"&type="+type;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,159);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Same activation, with frag forwarded to execute.
 */
public static void active_plan(Activity context,String user_id,String plan_id,String type,Fragment frag){
	try{
		
		String url = "http://api.tracker.example/"+"/service/active_plan?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id+"&plan_id="+plan_id+"&type="+type;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,159);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Activates through a promo code. Instead of plan_id and type, it sends promo_id and a fixed
 * plan_status of expired to the same active_plan service.
 */
public static void active_plan_promocode(Activity context,String user_id,String promocode){
	try{
		
		String url = "http://api.tracker.example/"+"/service/active_plan?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+user_id+"&promo_id="+promocode+"&plan_status=expired";
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,159);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Fetches the user's channel ids through manage_channel_ids, tagged Constants.get_channels.
 */
public static void get_all_channel(Activity context,Fragment frag,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/manage_channel_ids?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_channels);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Fetches the channels the user owns. The next overload drops the Fragment and does not log the
 * URL.
 */
public static void get_own_channel(Activity context,Fragment frag,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_own_channels?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_own_channel);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void get_own_channel(Activity context,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_own_channels?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;

		RestClient rest = new RestClient(context,url,Constants.get_own_channel);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//user_update_satiation_id
public static void update_station_id(Activity context,Fragment frag,String userid,String station_id){
	// Sends station_id under the key satiation_id, tagged Constants.update_stationid. The next
	// overload is the same without the Fragment.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_update_satiation_id?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&satiation_id="+station_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_stationid);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void update_station_id(Activity context,String userid,String station_id){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_update_satiation_id?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&satiation_id="+station_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_stationid);
		rest.execute(RequestMethod.GET,context);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//user_update_is_overwrite
public static void update_is_overwrite(Activity context,Fragment frag,String userid,String is_overwrte){
	// Sends the is_overwrite setting exactly as the string given.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_update_is_overwrite?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&is_overwrite="+is_overwrte;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.is_overwrite);
		rest.execute(RequestMethod.GET,context,frag);
		}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Sets the display name through user_update_display_name. The name is encoded, so a null name
 * throws and is caught. No login_uid is sent, unlike Updadtedisplayname.
 */
public static void update_displayname(Activity context,Fragment frag,String userid,String display_name){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_update_display_name?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&display_name="+URLEncoder.encode(display_name, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_displayanme);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}


public static void update_displayname(Activity context,String userid,String display_name){
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_update_display_name?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&display_name="+URLEncoder.encode(display_name, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_displayanme);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//user_is_show_update
public static void user_is_show_profileupdate(Activity context,Fragment frag,String userid,String is_show){
	// Sends the is_show profile setting, tagged Constants.is_show_profile.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_is_show_update?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&is_show="+is_show;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.is_show_profile);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//user_is_contact_update

public static void user_is_contact_update(Activity context,Fragment frag,String userid,String is_contact){
	// Sends the is_contact setting, tagged Constants.is_show_contactcard.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_is_contact_update?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&is_contact="+is_contact;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.is_show_contactcard);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}


/**
 * Reads the station id, tagged Constants.get_stationid, the same tag as the Activity-only overload
 * below.
 */
public static void get_user_satiation_id(Activity context,Fragment frag,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/get_user_satiation_id?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_stationid);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void get_user_satiation_id(Activity context,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/get_user_satiation_id?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.get_stationid);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//show personal locator
public static void update_isshow_personel_loc(Activity context,Fragment frag,String userid,String is_showpersonal){
	// Sends the show_personal setting for the personal locator, tagged Constants.is_show_location.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_is_show_personal_locator?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&show_personal="+is_showpersonal;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.is_show_location);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//admin_remove_all_clues_from_group

public static void clear_all_clues(Activity context,String userid,String join_key){
	// Removes all clues from a map. Like the two methods after it, it sends no login_uid and no
	// Fragment.
	try{
		
		String url = "http://api.tracker.example/"+"/service/admin_remove_all_clues_from_group?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.clear_all_clues);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//admin_remove_all_members_from_group

public static void remove_all_members(Activity context,String userid,String join_key){
	// Removes all members of a map, tagged Constants.clear_all_members.
	try{
		
		String url = "http://api.tracker.example/"+"/service/admin_remove_all_members_from_group?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.clear_all_members);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//remove_both_clues_and_members


public static void remove_all_members_all_clues(Activity context,String userid,String join_key){
	// Removes both the clues and the members of a map in one request, tagged
	// Constants.clear_all_members_clues.
	try{
		
		String url = "http://api.tracker.example/"+"/service/remove_both_clues_and_members?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.clear_all_members_clues);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}


//exit from all grooups
public static void exit_from_groups(Activity context,String userid,Fragment frag){
	// Removes the user from every group. The next overload drops the Fragment.
	try{
		
		String url = "http://api.tracker.example/"+"/service/remove_user_from_all_groups?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.remove_from_all_groups);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void exit_from_groups(Activity context,String userid){
	try{
		
		String url = "http://api.tracker.example/"+"/service/remove_user_from_all_groups?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.remove_from_all_groups);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//remove_one_member_from_group
public static void remove_one_member_from_group(Activity context,String userid,String group_id){
	// Removes the user from a single group identified by group_id.
	try{
		
		String url = "http://api.tracker.example/"+"/service/remove_one_member_from_group?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&group_id="+group_id;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.remove_from_this_groups);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
//check_group_password
public static void join_map_using_password(Activity context,Fragment frag,String userid,String join_key,String password){
	// Sends a join key and password to check_group_password. The password is not encoded, and this
	// URL is not logged, unlike most others here.
	try{
		
		String url = "http://api.tracker.example/"+"/service/check_group_password?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key+"&password="+password;
		RestClient rest = new RestClient(context,url,Constants.check_password);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
//allow deny send notification
public static void allowdeny_send_notification(Activity context,Fragment frag,String userid,String join_key){
	// Sends an allow/deny notification request for the user and join_key, tagged
	// Constants.send_allow_denyreq.
	try{
		
		String url = "http://api.tracker.example/"+"/service/allowdeny_send_notification?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.send_allow_denyreq);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
//approve map admin
public static void approve_map_admin(Activity context,Fragment frag,String userid,String join_key){
	// Calls user_join_request_map for the user and join key, tagged
	// Constants.approve_allow_denyreq.
	try{
		
		String url = "http://api.tracker.example/"+"/service/user_join_request_map?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.approve_allow_denyreq);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//update_guest_user_displayname_and_channel
public static void update_guest_displayname(Activity context,String userid,String join_key,String displayname,Fragment frag){
	// Updates a guest's display name for a map. Only displayname is encoded, so a null name throws
	// and is caught.
	try{
		
		String url = "http://api.tracker.example/"+"/service/update_guest_user_displayname_and_channel?X-APP-KEY="+DeviceIdGen.appKey+"&user_id="+userid+"&join_key="+join_key+"&displayname="+URLEncoder.encode(displayname, "UTF-8");
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.update_guest_dis);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//sendMessageToGroupMembers
public static void add_group_message(Activity context,String userid,String join_key,String message,String imagepath,Fragment frag){
	// Posts a message to a map's members. sender_id takes the userid argument, the message is
	// encoded (a null message stops the call) and image_path is appended raw. The next overload is
	// the same without the Fragment.
	try{
		
		String url = "http://api.tracker.example/"+"/service/sendMessageToGroupMembers?X-APP-KEY="+DeviceIdGen.appKey+"&sender_id="+userid+"&join_key="+join_key+"&message="+URLEncoder.encode(message, "UTF-8")+"&image_path="+imagepath;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Send_Message);
		rest.execute(RequestMethod.GET,context,frag);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

public static void add_group_message(Activity context,String userid,String join_key,String message,String imagepath){
	try{
		
		String url = "http://api.tracker.example/"+"/service/sendMessageToGroupMembers?X-APP-KEY="+DeviceIdGen.appKey+"&sender_id="+userid+"&join_key="+join_key+"&message="+URLEncoder.encode(message, "UTF-8")+"&image_path="+imagepath;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context,url,Constants.Send_Message);
		rest.execute(RequestMethod.GET,context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

//**************************Logout
public static void Logut_Application(Activity context,String user_id){
	// Logs out. Both login_uid and user_id in the query come from AssignValues.userid.
	try{
		
		String url = "http://api.tracker.example/"+"/service/logout?X-APP-KEY="+DeviceIdGen.appKey+"&login_uid="+AssignValues.userid+"&user_id="+AssignValues.userid;
		System.out.println("URL "+url);
		RestClient rest = new RestClient(context, url,Constants.Logout);
		rest.execute(RequestMethod.GET,context);
	}
	catch(Exception e){
		e.printStackTrace();
		}
}
//*********************share map**************************
public static void ShareMap(Activity context, JSONObject responseobj) {
	// Turns a reply JSON into a share action. On status "success" it opens a plain-text
	// ACTION_SEND containing the map's join key and a viewing link; otherwise it shows an alert. A
	// missing status or join_key makes getString throw JSONException, which is printed, and
	// nothing is shown.
	AlertDialogManager alert = new AlertDialogManager();
	boolean status;
	try {
		String st = responseobj.getString("status");
		// Any status other than exactly "success", including the same word in different letter
		// case, goes to the alert branch.
		if (st.equals("success")) {
			String joinkey = responseobj.getString("join_key");
			String locLink = "http://share.tracker.example/search/" + joinkey;
			// For example, join key "A1B2" produces "My Map ID is A1B2", a blank line, then "View
			// my location @ " followed by the link.
			String locUrl = "My Map ID is "+ joinkey+ "\n\nView my location @ " + locLink;
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// putExtra returns the same intent, so the text is attached before startActivity runs.
			// If no app accepts ACTION_SEND, startActivity throws and the catch below prints the
			// exception.
			context.startActivity(emailIntent.putExtra(Intent.EXTRA_TEXT,locUrl));
		} else {
			status = false;
			// status is set to false here and passed on to showAlertDialog.
			alert.showAlertDialog(context, "Alert!","Cannot share your mapid", status);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

//remember map
public static void Rememberthisspot(Activity context,Fragment frag,LatLng latLng,int pos){
	// Opens the create-map dialog for a tapped position; a null latLng does nothing. Before the
	// dialog is shown, the coordinates are copied as text into AlertDialogText's static lat and
	// lan fields by String.valueOf, so 12.5 becomes "12.5".
	if(latLng != null){
		AlertDialogText adtmap = new AlertDialogText(context,frag);
		String lat,lon;
		lat = String.valueOf(latLng.latitude);
		lon = String.valueOf(latLng.longitude);
		AlertDialogText.lat = lat;
		AlertDialogText.lan = lon;
		
		// pos 0 marks the spot as a static map and any other value clears that flag; pos is also
		// passed on to showAlertText.
		if(pos == 0){
			AlertDialogText.staticmap = true;
		}
		else{
			AlertDialogText.staticmap = false;
		}
		
		// The dialog title comes from the creategroup string resource.
		adtmap.showAlertText(context,context.getResources().getString(R.string.creategroup), true, pos);
		}
	}

/**
 * Whole hours computed by the most recent TimeDiff call. It is null until TimeDiff has run, and
 * Time reads it.
 */
public static Long diffhours ;
// true while no more than 24 whole hours have passed since the guest login
public static Boolean TimeDiff(Long currenttime,Long guestlogintime){
	// Unboxing means a null currenttime or guestlogintime throws NullPointerException at the
	// subtraction below, and nothing here catches it.
	Boolean status = false;
	Long diff = currenttime-guestlogintime;
	// Converts milliseconds to whole hours with long division, which truncates. For example,
	// 89,999,999 ms (24 h 59 m) gives 24, so the method returns true, while 90,000,000 ms gives 25
	// and returns false. A guest time later than the current time gives zero or negative hours and
	// returns true.
	diffhours = diff/(60 * 60 * 1000);
	if(diffhours > 24 ){
		status = false;
	}
	else{
		status = true;
	}
	return status;
	
}
//remaining time
public static Long Time(){
	
	// Hours left in the 24-hour guest window, based on diffhours from the last TimeDiff. For
	// example, diffhours 5 gives 19 and diffhours 25 gives -1. If TimeDiff has never run,
	// diffhours is null and unboxing it throws NullPointerException.
	Long remain = 24-diffhours;
	
	return remain;
}



}
