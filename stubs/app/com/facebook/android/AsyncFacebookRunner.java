/*
 * Stand-in for the old Facebook SDK's AsyncFacebookRunner (Facebook can't be had here). request("me")
 * answers, on the main looper, the signed-in identity of the Facebook stand-in as Graph-style JSON
 * (id, name, first_name, last_name, email); before a sign-in, or for another path, onFacebookError.
 */
package com.facebook.android;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String[] id = facebook.identity;
                if (id == null || facebook.getAccessToken() == null || !graphPath.equals("me")) {
                    listener.onFacebookError(new FacebookError("cannot read " + graphPath), null);
                    return;
                }
                String name = id[2].trim();
                int space = name.indexOf(' ');
                try {
                    JSONObject me = new JSONObject().put("id", id[0].trim()).put("email", id[1].trim()).put("name", name)
                            .put("first_name", space < 0 ? name : name.substring(0, space))
                            .put("last_name", space < 0 ? "" : name.substring(space + 1).trim());
                    listener.onComplete(me.toString(), null);
                } catch (JSONException e) {
                    listener.onFacebookError(new FacebookError(e.getMessage()), null);
                }
            }
        });
    }
}
