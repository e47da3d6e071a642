package com.evmemex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.services.Getlocation;

/**
 * The profile's hourly wake-up alarm: sends the last known position to the server.
 */
public class WakeupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new Getlocation().Update_server();
    }
}
