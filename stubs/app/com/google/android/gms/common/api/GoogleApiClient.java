/*
 * Stand-in for the Play services GoogleApiClient (Google sign-in can't be had here). connect() completes
 * a sign-in for the identity named by the Java system property "google.identity" ("id,email,name" or
 * "id,email,name,photoUrl"): onConnected is called on the main looper. With the property unset or empty
 * it fails: onConnectionFailed gets ConnectionResult.SIGN_IN_REQUIRED, with no resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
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
                String identity = System.getProperty("google.identity");
                if (identity != null && !identity.trim().isEmpty()) {
                    connected = true;
                    if (callbacks != null) callbacks.onConnected(null);
                } else if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        });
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

        public Builder(Context context) {}

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { client.callbacks = callbacks; return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { client.failedListener = l; return this; }
        public Builder addApi(Object api) { return this; }
        public Builder addScope(Object scope) { return this; }

        public GoogleApiClient build() {
            return client;
        }
    }
}
