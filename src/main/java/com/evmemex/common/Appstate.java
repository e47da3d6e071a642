package com.evmemex.common;

import android.app.Application;
import android.content.Context;

import androidhive.info.evmemex.activity.MainActivity;

import com.evmemex.Interface.ResponseListener;

import org.json.JSONObject;

/**
 * The application. Services and static code reach a Context through it, and requests sent with it
 * (the tracker switched off when its timer runs out) reply here.
 */
public class Appstate extends Application implements ResponseListener {

    private static Appstate instance;
    public static String user_id;
    public static String joinkey;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Appstate getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Passed on to MainActivity while it runs, so its bar follows the tracker.
     */
    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        if (MainActivity.updateactivity != null) {
            ((ResponseListener) MainActivity.updateactivity).onResponseReceived(responseObj, requestType);
        }
    }
}
