/*
 * Posts the signed-in user's id and current FCM token to the update_fcm_token service through a
 * Volley queue shared by every instance. The JSON reply goes to the calling context, cast to
 * ResponseListener, together with the request type given at construction. A reply whose status is
 * "logout" signs the user out instead. The URL is built in the constructor, so DeviceIdGen.appKey
 * and AssignValues.userid must be set before the object is made.
 */
package com.evmemex.webservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.common.Logout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evmemex.FCMVariable;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.ConnectionDetector;
import com.evmemex.common.DeviceIdGen;

import org.json.JSONObject;

/**
 * Sends one POST, as RestClient sends a GET: request 177 (Update_FCM) posts the saved FCM token of
 * the signed-in user. The reply reaches the context, which must be a ResponseListener, with the
 * same code.
 */
public class RestClientPost {
    private String url;
    private int requestType;
    /**
     * Static, so every instance adds to one queue, which is created from the application context
     * on the first online call.
     */
    private static RequestQueue queue;
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;

    public enum RequestMethod {
        POST
    }

    public RestClientPost(Context context, int request_type) {
        this.requestType = request_type;
        this.url = "http://api.tracker.example/" + "/service/update_fcm_token?X-APP-KEY=" + DeviceIdGen.appKey
                + "&login_uid=" + AssignValues.userid;
        cd = new ConnectionDetector(context);
    }

    /**
     * Offline, nothing is sent.
     */
    public void execute(RequestMethod method, final Context activity) throws Exception {
        // The cast comes before the connectivity check, so a context that is not a
        // ResponseListener throws even when offline.
        final ResponseListener resplist = (ResponseListener) activity;
        JSONObject body = new JSONObject();
        body.put("user_id", AssignValues.userid);
        body.put("fcm_token", FCMVariable.FCMTOKEN);
        Log.d("", "Request params " + url + " " + body);
        // When offline, the method returns with no callback, so the listener never hears about
        // this request.
        if (!cd.isConnectingToInternet()) {
            return;
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply without a status field throws JSONException, which is caught
                        // below, so the listener is not called.
                        try {
                            // As in RestClient, a "logout" status signs out instead of answering.
                            if (response.getString("status").equals("logout")) {
                                new Logout(activity).logout();
                            } else {
                                resplist.onResponseReceived(response, requestType);
                            }
                        } catch (Exception e) {
                            System.out.println("exception e " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error" + error.getMessage());
                // The context is also cast to Activity here, and the alert is skipped for an
                // activity that is already finishing.
                if (!((Activity) activity).isFinishing()) {
                    alert.showAlertDialog(activity, "Failed!", error.getMessage(), false);
                }
            }
        });
        queue.add(jsonObjReq);
    }
}
