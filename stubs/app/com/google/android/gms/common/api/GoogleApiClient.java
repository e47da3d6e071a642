/*
 * Stand-in for the Play services GoogleApiClient, in place of play-services-base's (Google sign-in can't be
 * had here). connect() completes a sign-in for the identity named by the Java system property
 * "google.identity" ("id,email,name,photoUrl"): onConnected is called on the main looper. With the
 * property unset or empty, as on a device with no account chosen, onConnectionFailed gets
 * ConnectionResult.SIGN_IN_REQUIRED with a resolution: the AccountChooser stand-in.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connecting, connected;

    private GoogleApiClient() {}

    public void connect() {
        if (connecting || connected) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!connecting) return;
                connecting = false;
                if (hasIdentity()) {
                    connected = true;
                    if (callbacks != null) callbacks.onConnected(null);
                } else if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            PendingIntent.getActivity(context, 0, new Intent(context, AccountChooser.class), PendingIntent.FLAG_IMMUTABLE)));
                }
            }
        });
    }

    static boolean hasIdentity() {
        String identity = System.getProperty("google.identity");
        return identity != null && !identity.trim().isEmpty();
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
            client.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { client.callbacks = callbacks; return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { client.failedListener = l; return this; }
        public Builder addApi(Object api) { return this; }
        public Builder addScope(Object scope) { return this; }

        public GoogleApiClient build() {
            return client;
        }
    }
}
