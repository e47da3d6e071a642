/*
 * Clears the stored session, then opens the login screen if the app is in the foreground, or the
 * device home screen if not.
 */
package androidhive.info.evmemex.common;

import android.content.Context;
import android.content.Intent;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.activity.LoginActivity;

import com.evmemex.common.ForegroundCheckTask;

public class Logout {
	Context activity;
	TimerManger timermanger;
	LoginDetails loginsession;
	PlanSession plansession;
	public Logout(Context ac){
		activity=ac;
	}
	public void logout(){
		loginsession=new LoginDetails(activity);
		plansession=new PlanSession(activity);
		timermanger=new TimerManger(activity);
		// Login, plan, profile and timer data are all reset before any navigation, so they stay
		// cleared even if the foreground check fails.
		loginsession.SaveLoginStatus("0");
		plansession.SavePlanDetails("", "");
		loginsession.SaveProfile("", "", "", "", "", "", "", "","","");
		timermanger.UpdateTimerDetails("0", "0");
		try {
			// get() blocks the calling thread until ForegroundCheckTask finishes. Any exception is
			// only logged, and then no screen is opened.
			boolean foregroundStatus = new ForegroundCheckTask().execute(activity).get();
			System.out.println("is foreground"+foregroundStatus);
			if(foregroundStatus){
			Intent in_logut=new Intent(activity, LoginActivity.class);
			// CLEAR_TASK with NEW_TASK removes the existing activities so Back cannot return to
			// signed-in screens. NEW_TASK also allows starting from a non-activity context.
			in_logut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			in_logut.putExtra("EXIT", true);
			activity.startActivity(in_logut);
		   }else{
			   Intent intent = new Intent(Intent.ACTION_MAIN);
			   intent.addCategory(Intent.CATEGORY_HOME);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   activity.startActivity(intent);
		   } 
		} catch (Exception e) {
			System.out.println("Exception e "+e.getMessage());
		}

		
	}
}
