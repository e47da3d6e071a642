package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.os.Bundle;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.SessionManger.TrackerManager;

import java.util.HashMap;

/**
 * Base of the start, sign-in, registration and plan screens. onCreate opens the sessions that the
 * subclasses read without declaring them.
 */
public class AbsActivity extends Activity {

    protected LoginDetails loginsession;
    protected PlanSession plansession;
    protected HashMap<String, String> plansessionmap;
    protected TrackerManager manager;
    protected static TimerManger timerManger;
    protected HashMap<String, String> timersessionmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginsession = new LoginDetails(this);
        plansession = new PlanSession(this);
        plansessionmap = plansession.getPlanDetails();
        manager = new TrackerManager(this);
        timerManger = new TimerManger(this);
    }
}
