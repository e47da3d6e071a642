// Stand-in for the old Facebook SDK's DialogError (Facebook can't be had here): a failed sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
