package com.evmemex.Interface;

import org.json.JSONObject;

/**
 * Receives a web service reply. requestType is the request code from
 * com.evmemex.webservice.Constants that the request was sent with.
 */
public interface ResponseListener {

    void onResponseReceived(JSONObject responseObj, int requestType);
}
