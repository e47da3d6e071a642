/*
 * A service that, once created, counts down elapsedtime milliseconds in one-second ticks. On every
 * tick it broadcasts the remaining time as the "countdown" extra under the action "com.evmemex"
 * and keeps MainActivity.timerisrunning true. elapsedtime must be set before the service starts,
 * because it is read only at creation. The flag becomes false at finish, and destroying the
 * service cancels the timer.
 */
package androidhive.info.evmemex.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

public class UpdateTimer extends Service {

    private static final String TAG = "BroadcastService";
    public static final String COUNTDOWN_BR = "com.evmemex";
    Intent bi = new Intent(COUNTDOWN_BR);
    Context context;

    public static long elapsedtime = 0, delayed_time = 0;
    Context activity;

    /**
     * Static, so each newly created service replaces the reference while onDestroy cancels the
     * current one.
     */
    static CountDownTimer cdt = null;

    @Override
    public void onCreate() {
        super.onCreate();

        MainActivity.timerisrunning = true;

        context = getApplicationContext();

        cdt = new CountDownTimer(elapsedtime, 1000) {

            public void onTick(long millisUntilFinished) {

                MainActivity.timerisrunning = true;
                bi.putExtra("countdown", millisUntilFinished);
                sendBroadcast(bi);
            }

            public void onFinish() {
                MainActivity.timerisrunning = false;
                System.out.println("on finish");
                cdt.cancel();
            }
        };

        cdt.start();
    }

    @Override
    public void onDestroy() {
        cdt.cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
