package com.evmemex;

/**
 * The saved FCM token, set before it is posted to the web service (request 177).
 */
public class FCMVariable {
    public static String FCMTOKEN;
}
