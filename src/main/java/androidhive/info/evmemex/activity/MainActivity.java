package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.ClearAllDetails;
import androidhive.info.evmemex.common.Logout;
import androidhive.info.evmemex.common.Tags;

import com.example.services.Getlocation;
import com.evmemex.Interface.DrawerLayoutInterface;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;

import org.json.JSONObject;

/**
 * Hosts every screen in container_body, picked by currentposition, under a bar whose views are
 * static so the screens can drive them, and beside the navigation drawer. Replies to requests
 * sent with this activity and no fragment come to onResponseReceived.
 */
public class MainActivity extends FragmentActivity implements DrawerLayoutInterface, ResponseListener {

    // 1 Landingfragment, 2 HomeFragment, 3 MapFragment, 4 Profile, 5 NotificationsFragment,
    // 6 MyMapsFragment, 7 Manageparticipants, 12 ChannellistFragment.
    public static int currentposition = 1;
    public static TextView txt_shareid, txt_timer;
    public static ImageView img_visiblestatus, img_logkey;
    public static Button on_btn, off_btn;
    public static View adView, mCustomView;
    // The running MainActivity, null once it is destroyed.
    public static Activity updateactivity;
    public static String createdid, time;
    public static boolean timerisrunning = false;

    DrawerLayout mDrawerLayout;
    AlertDialogManager alert = new AlertDialogManager();

    // UpdateTimer broadcasts the milliseconds left every second.
    BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long left = intent.getLongExtra("countdown", 0);
            txt_timer.setText(String.format("%02d :%02d ", left / 60000, left / 1000 % 60));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        updateactivity = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mCustomView = findViewById(R.id.custom_bar);
        txt_shareid = (TextView) findViewById(R.id.txt_shareid);
        txt_timer = (TextView) findViewById(R.id.txt_timer);
        img_visiblestatus = (ImageView) findViewById(R.id.img_visiblestatus);
        img_logkey = (ImageView) findViewById(R.id.img_logkey);
        on_btn = (Button) findViewById(R.id.on_btn);
        off_btn = (Button) findViewById(R.id.off_btn);
        adView = findViewById(R.id.adView);

        // Tracking is on while a timer option other than "0" is saved.
        if (!new TimerManger(this).getTimerDetails().get(TimerManger.TIMER_OPTION).equals("0")) {
            on_btn.setVisibility(View.VISIBLE);
            off_btn.setVisibility(View.GONE);
        }
        on_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTimerStatus("0");
            }
        });
        off_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTimerStatus("1");
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timerReceiver, new IntentFilter(UpdateTimer.COUNTDOWN_BR), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(timerReceiver, new IntentFilter(UpdateTimer.COUNTDOWN_BR));
        }
        startService(new Intent(this, Getlocation.class));
        displayView(null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timerReceiver);
        if (updateactivity == this) {
            updateactivity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the screen currentposition names. A tag puts the change on the back stack.
     */
    void displayView(String tag) {
        Fragment fragment;
        switch (currentposition) {
            case 2:
                fragment = new HomeFragment();
                break;
            case 3:
                fragment = new MapFragment();
                break;
            case 4:
                fragment = new Profile();
                break;
            case 5:
                fragment = new NotificationsFragment();
                break;
            case 6:
                fragment = new MyMapsFragment();
                break;
            case 7:
                Bundle bundle = new Bundle();
                bundle.putString("join_key", AssignValues.join_key);
                bundle.putString("user_id", AssignValues.userid);
                bundle.putString("User_type", "admin");
                fragment = new Manageparticipants();
                fragment.setArguments(bundle);
                break;
            case 12:
                fragment = new ChannellistFragment();
                break;
            default:
                fragment = new Landingfragment();
                break;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        if (tag != null) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    /**
     * An entry of FragmentDrawer was picked.
     */
    public void onDrawerItemSelected(int position) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 0:
                currentposition = 1;
                displayView(Tags.Landing);
                break;
            case 1:
                currentposition = 2;
                displayView(Tags.home);
                break;
            case 2:
                currentposition = 3;
                displayView(Tags.map);
                break;
            case 3:
                MyMapsFragment.requesttype = 1;
                currentposition = 6;
                displayView(Tags.mymaps);
                break;
            case 4:
                MyMapsFragment.requesttype = 3;
                currentposition = 6;
                displayView(Tags.fav);
                break;
            case 5:
                currentposition = 7;
                displayView(Tags.participants);
                break;
            case 6:
                // The map saves its next position fix as a remembered spot.
                MapFragment.remeberthis = true;
                currentposition = 3;
                displayView(Tags.remember);
                break;
            case 7:
                ClearAllDetails.user_id = AssignValues.userid;
                ClearAllDetails.joink_key = AssignValues.join_key;
                AlertDialogues.clear_map(this);
                break;
            case 8:
                currentposition = 5;
                displayView(Tags.view_notifications);
                break;
            case 9:
                if (new LoginDetails(this).getProfile().get(LoginDetails.DEFAULT_ID).equals("guest")) {
                    alert.ProfileAlert(this);
                } else {
                    currentposition = 4;
                    displayView(Tags.profile);
                }
                break;
            case 10:
                Intent in_plan = new Intent(this, PlanActivity.class);
                in_plan.putExtra("is_register", "0");
                startActivity(in_plan);
                break;
            case 11:
                RequestManger.Logut_Application(this, AssignValues.userid);
                break;
            case 12:
                finish();
                break;
        }
    }

    @Override
    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * "1" switches tracking on for five hours (timer option "6"), as joining a map does; "0"
     * switches it off. Either way the server is told.
     */
    public static void SetTimerStatus(String status) {
        time = status;
        String userid = new LoginDetails(updateactivity).getProfile().get(LoginDetails.USER_ID);
        if (status.equals("1")) {
            new TimerManger(updateactivity).UpdateTimerDetails("6", String.valueOf(System.currentTimeMillis()));
            on_btn.setVisibility(View.VISIBLE);
            off_btn.setVisibility(View.GONE);
            // as Landingfragment shows it while tracking is on
            img_visiblestatus.setImageResource(AssignValues.is_view.equals("1") ? R.drawable.icon_visible : R.drawable.icon_invisible);
            UpdateTimer.elapsedtime = 18000000L;
            updateactivity.stopService(new Intent(updateactivity, UpdateTimer.class));
            updateactivity.startService(new Intent(updateactivity, UpdateTimer.class));
        } else {
            new TimerManger(updateactivity).UpdateTimerDetails("0", String.valueOf(System.currentTimeMillis()));
            trackingOff();
        }
        RequestManger.TRackerstatus(updateactivity, userid, status);
    }

    static void trackingOff() {
        txt_shareid.setText("");
        off_btn.setVisibility(View.VISIBLE);
        on_btn.setVisibility(View.GONE);
        txt_timer.setText("00 :00 ");
        updateactivity.stopService(new Intent(updateactivity, UpdateTimer.class));
        img_visiblestatus.setImageResource(R.drawable.icon_invisible);
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            String status = responseObj.getString("status");
            if (requestType == Constants.Logout) {
                new Logout(this).logout();
            } else if (!status.equals("success")) {
                if (requestType != Constants.USerPosition && requestType != Constants.Update_FCM) {
                    alert.showAlertDialog(this, "Failed!", responseObj.getString("msg"), false);
                }
            } else if (requestType == Constants.Delete) {
                alert.Delete(this, "Thank you.", "Deleted Successfully", false);
            } else if (requestType == Constants.Trackerstatus) {
                if (responseObj.getString("tracker").equals("0")) {
                    trackingOff();
                }
                new Getlocation().Update_server();
            } else if (requestType == Constants.remove_from_all_groups) {
                RequestManger.TRackerstatus(this, ClearAllDetails.user_id, "0");
                AssignValues.current_channel = "No Maps Joined";
                alert.showAlertDialog(this, "Attention!",
                        "You are no longer visible and you have exited all maps.", false);
            } else if (requestType != Constants.USerPosition && requestType != Constants.Update_FCM) {
                // 135, 136, 165, 166, 168 and 173
                alert.showAlertDialog(this, "Thank you.", responseObj.getString("msg"), false);
            }
        } catch (Exception e) {
            System.out.println("error " + e.getMessage());
        }
    }
}
