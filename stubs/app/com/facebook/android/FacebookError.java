// Stand-in for the old Facebook SDK's FacebookError (Facebook can't be had here): a failed Facebook call.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
