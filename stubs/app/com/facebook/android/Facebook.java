/*
 * Stand-in for the old Facebook SDK's Facebook class (Facebook sign-in can't be had here). authorize()
 * completes a sign-in for the identity named by the Java system property "facebook.identity"
 * ("id,email,First Last"): on the main looper the listener gets onComplete with an access token.
 * With the property unset or not of that form it gets onFacebookError.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    private String accessToken;
    String[] identity;

    public Facebook(String appId) {}

    public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String value = System.getProperty("facebook.identity");
                String[] parts = value == null ? new String[0] : value.split(",", 3);
                if (parts.length < 3) {
                    listener.onFacebookError(new FacebookError("no Facebook identity is set"));
                    return;
                }
                identity = parts;
                accessToken = UUID.randomUUID().toString();
                Bundle values = new Bundle();
                values.putString("access_token", accessToken);
                listener.onComplete(values);
            }
        });
    }

    public String getAccessToken() {
        return accessToken;
    }
}
