/*
 * Sends GET requests through Volley and hands each JSON reply back to the caller with the integer
 * request code the client was built with. A caller builds the client with a context, a URL and a
 * code from Constants, may add parameters, then calls one execute overload. That overload routes
 * to postData, which checks connectivity, queues a JsonObjectRequest on one static RequestQueue
 * shared by all instances, and dispatches the reply by its status field and the code. The executes
 * method instead routes to update_boot, which only watches for a logout status.
 */
package com.evmemex.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import androidhive.info.evmemex.SessionManger.TimerManger;
import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.common.Logout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.services.Getlocation;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RestClient {
    TimerManger timermanager;
    private ArrayList<NameValuePair> params;
    private ArrayList<NameValuePair> headers;
    private String url;
    private int requestType;
    private String TAG = "Json Response";
    private String tag_json_obj = "jobj_req";
    private String tag_json_arry = "jarray_req";
    private ProgressDialog pDialog;
    /**
     * Because this field is static, every RestClient shares one Volley queue. postData or
     * update_boot creates it lazily with the first context that reaches them.
     */
    private static RequestQueue queue;
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;

    /**
     * GET is the only value. The execute overloads take a method argument, but every request built
     * below uses Volley's GET whatever is passed.
     */
    public enum RequestMethod {
        GET
    }

    public RestClient(Context context, String url, int request_type) {
        // Spaces become %20 so that a URL built from user text, for example "a b" becoming
        // "a%20b", still parses; other reserved characters are left as they are.
        this.url = url.replace(" ", "%20");
        this.requestType = request_type;
        headers = new ArrayList<NameValuePair>();
        params = new ArrayList<NameValuePair>();
        // With a null context, neither the dialog nor the connection detector is created, so
        // postData and update_boot, which read both, need a client built with a context.
        if (context != null) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            // Only these five request codes show the non-cancelable spinner. It is dismissed when a
            // reply or an error arrives, or when the device is offline.
            if (request_type == Constants.Searchmap || request_type == Constants.Deeltegroupmem || request_type == Constants.create_user_static_map || request_type == Constants.approve_allow_denyreq|| request_type == Constants.Send_Message) {
                pDialog.show();
            }
            cd = new ConnectionDetector(context);
        } else {
            System.out.println("Context null");
        }

        timermanager = new TimerManger(context);
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    /**
     * Pairs keep their insertion order and are logged by execute. A repeated name is stored twice
     * in the list but collapses to its last value in getParams' map.
     */
    public void addparams(String name, String Value) {
        params.add(new BasicNameValuePair(name, Value));
    }

    /**
     * The context itself must implement ResponseListener, or the cast throws ClassCastException
     * before any request is queued; replies come back to that context.
     */
    public void execute(RequestMethod method, final Context activity) throws Exception {
        Log.d("", "Request params " + url);
        for (NameValuePair p : params) {
            Log.d("", "Setting param :" + p.getName() + " = " + p.getValue());
        }
        postData(url, activity, (ResponseListener) activity);
    }

    /**
     * This variant needs no listener: update_boot only checks the reply for a logout status.
     */
    public void executes(RequestMethod method, final Context activity) throws Exception {
        Log.d("", "Request params " + url);
        for (NameValuePair p : params) {
            Log.d("", "Setting param :" + p.getName() + " = " + p.getValue());
        }
        update_boot(url, activity);
    }

    /**
     * This works like the two-argument execute, but the fragment receives the reply and must
     * implement ResponseListener. The context is still used for the queue, the alerts and logout.
     */
    public void execute(RequestMethod method, final Context activity, Fragment fragment) throws Exception {
        Log.d("", "Request params " + url);
        for (NameValuePair p : params) {
            Log.d("", "Setting param :" + p.getName() + " = " + p.getValue());
        }
        postData(url, activity, (ResponseListener) fragment);
    }

    private void postData(String url, final Context activity, final ResponseListener resplist) {

        // When offline, nothing is queued: the spinner is closed and an internet-error alert is
        // shown instead.
        if (cd.isConnectingToInternet()) {
            new SSLCertificate();
            try {
                // For these three codes the static queue is not created here; they rely on a queue
                // already made by an earlier request or by update_boot.
                if (requestType != Constants.USerPosition && requestType != Constants.Trackerstatus && requestType != Constants.get_trigger) {
                    if (queue == null) {
                        queue = Volley.newRequestQueue(activity);
                    }
                }
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                try {
                                    // A reply without a status field throws here, lands in the
                                    // catch below and reaches no listener.
                                    String status = response.getString("status");
                                    System.out.println("response "+response);
                                    System.out.println("status "+status);
                                    // A logout status ends the session for every request code, and
                                    // the listener is not called.
                                    if (status.equals("logout")) {
                                        new Logout(activity).logout();
                                    } else if (requestType == Constants.Favorite) {
                                        resplist.onResponseReceived(response, requestType);
                                    } else if (requestType == Constants.update_trigger) {
                                            System.out.println("trigger pos "+response);
                                    } else if (requestType == Constants.viewstatus) {
                                        // The view flag is stored in AssignValues.is_view before
                                        // Getlocation's Update_server runs and before the listener
                                        // is called.
                                        String view = response.getString("view");
                                        AssignValues.is_view = view;
                                        if (view.equals("0")) {
                                        }
                                        new Getlocation().Update_server();
                                        resplist.onResponseReceived(response, requestType);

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
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        System.out.println("error" + error.getMessage());
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // Only an Activity shows the alert: none appears for another context
                        // (the application's), once the Activity is finishing, or for USerPosition
                        // failures.
                        if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
                            if (requestType == Constants.Trackerstatus) {
                                alert.showAlertDialog(activity, "Failed!", error.getMessage(),false);
                            }
                            else if(requestType!=Constants.USerPosition){
                                alert.showAlertDialog(activity, "Failed!", error.getMessage(),false);
                            }

                        }


                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> pvalues = new HashMap<String, String>();
                        for (NameValuePair p : params) {
                            pvalues.put("" + p.getName(), "" + p.getValue());
                        }
                        return pvalues;
                    }

                };
                // The initial timeout is 60000 ms with one retry. Volley grows the timeout by
                // timeout × multiplier, so the retry waits 60000 + 60000 × 1.0 ms.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        1,
                        1.0f));
                // Clearing the shared cache before each add makes a GET for an already fetched URL
                // go to the server instead of returning a stored reply. It also drops entries
                // cached for every other request.
                queue.getCache().clear();
                queue.add(jsonObjReq);
            } catch (Exception e) {
                // Exceptions raised while building or queueing the request are only printed; no
                // listener call or alert follows.
                System.out.println("exception e" + e.getMessage());
            }
        } else {

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            alert.InternetError(activity);

        }
    }


    /**
     * Shows a confirmation dialog for successful Favorite and Delete replies and always returns
     * null. The context must be an Activity because both branches cast it. A reply whose status is
     * not success shows nothing, and any other code falls to default.
     */
    private Object invokeParser(JSONObject response, int req_code, Context activity) {


        switch (req_code) {
            case Constants.Favorite:
                try {
                    if (response.getString("status").equals("success")) {
                        // The success dialog appears only while the Activity is alive; the Failed
                        // alert carrying the reply's msg is shown only when it is finishing.
                        if (!((Activity) activity).isFinishing()) {
                            alert.Delete((Activity) activity, "Thank you.", "Added to Favorite",false);
                        } else {
                            alert.showAlertDialog(activity, "Failed.", response.getString("msg"),false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case Constants.Delete:

                try {
                    if (response.getString("status").equals("success")) {
                        if (!((Activity) activity).isFinishing()) {
                            alert.Delete((Activity) activity, "Thank you.", "Deleted Successfully",false);
                        } else {
                            alert.showAlertDialog(activity, "Failed.", response.getString("msg"),false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;

        }

        return null;
    }

    /**
     * Uses the same connectivity check and shared queue as postData, but with no spinner,
     * listener, alert or cache clearing. A logout status logs the user out; every other reply or
     * error is only logged, and when offline the request is dropped silently.
     */
    public void update_boot(String url, final Context activity) {
        if (cd.isConnectingToInternet()) {
            if (queue == null) {
                queue = Volley.newRequestQueue(activity);
            }
            int timeout = 60000;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());
                            try {
                                String status = response.getString("status");
                                if (status.equals("logout")) {
                                    new Logout(activity).logout();
                                }
                            } catch (Exception e) {
                                System.out.println("Exception e " + e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> pvalues = new HashMap<String, String>();
                    for (NameValuePair p : params) {
                        pvalues.put("" + p.getName(), "" + p.getValue());
                    }
                    return pvalues;
                }

            };
            // Only the 60000 ms timeout is set by hand here; the retry count and backoff
            // multiplier come from Volley's defaults.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(timeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjReq);
        }

    }


}
