package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.SessionManger.UserTag;

import com.evmemex.common.AlertDialogManager;

import java.util.HashMap;

/**
 * Base of the screens shown in MainActivity's container_body. onCreate opens the sessions that the
 * subclasses read without declaring them; the static ones are also read by their static methods.
 */
public class AbsFragment extends Fragment {

    protected static AlertDialogManager alert = new AlertDialogManager();
    protected static Activity mActivity;
    protected LoginDetails loginsession;
    protected static HashMap<String, String> loginsessionmap;
    protected static TrackerManager manager;
    protected static UserTag session;
    protected static HashMap<String, String> zoommangermap;
    protected static HashMap<String, String> breadcrumbsessionmap;
    protected static HashMap<String, String> planroutesessionmap;
    protected TimerManger timerManger;
    protected HashMap<String, String> timersessionmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        loginsession = new LoginDetails(mActivity);
        loginsessionmap = loginsession.getProfile();
        manager = new TrackerManager(mActivity);
        zoommangermap = manager.getZoomLevel();
        breadcrumbsessionmap = manager.getBreadcrumbDetails();
        planroutesessionmap = manager.getPlanRouteDetails();
        timerManger = new TimerManger(mActivity);
    }
}
