package com.evmemex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device id, the keys sent as X-APP-KEY, the signed-in user id and the FTP server that
 * uploads go to.
 *
 * The FTP settings are read from Java system properties, so that a run points them at its own
 * server: ftp.host (default "localhost"), ftp.port (default 21), ftp.user and ftp.pass (default
 * "evmemex" both). They are plain fields, so they can also be set directly.
 */
public class DeviceIdGen {

    // Preferences file that holds the generated id of a device that reports no ANDROID_ID.
    public static final String PREF_FILE_NAME = "evmemex_device";

    // Application key of register_app; every other call sends appKey.
    public static final String evmemex_appKey = "evmemex";

    // Set to DeviceDetails() once the app is registered.
    public static String appKey = "";

    public static String user_id;

    public static String host = System.getProperty("ftp.host", "localhost");
    public static int port = Integer.getInteger("ftp.port", 21);
    public static String user = System.getProperty("ftp.user", "evmemex");
    public static String pass = System.getProperty("ftp.pass", "evmemex");

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in PREF_FILE_NAME.
     */
    public static String DeviceDetails(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.equals("")) {
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            id = pref.getString("app_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                pref.edit().putString("app_id", id).commit();
            }
        }
        return id;
    }

    /**
     * The SIM's phone number, or "" when it is unknown or may not be read.
     */
    public static String DevicePhoneNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (number != null) {
                return number;
            }
        } catch (SecurityException e) {
            System.out.println("phone number " + e.getMessage());
        }
        return "";
    }
}
