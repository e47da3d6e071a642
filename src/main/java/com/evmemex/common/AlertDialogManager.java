package com.evmemex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.activity.RefreshActivity;
import androidhive.info.evmemex.activity.RegisterAccFrag;

import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;

/**
 * The app's plain dialogs: a title, a message and the buttons each caller's flow needs.
 */
public class AlertDialogManager {

    /**
     * An OK dialog. status is accepted for the callers' sake; the dialog looks the same.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void InternetError(Context context) {
        showAlertDialog(context, "Internet Connection Error",
                "Please connect to a working Internet connection", false);
    }

    /**
     * After a delete or a favourite change: OK reloads the current screen through RefreshActivity.
     */
    public void Delete(final Activity activity, String title, String message, Boolean status) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        activity.startActivity(new Intent(activity, RefreshActivity.class));
                    }
                })
                .show();
    }

    /**
     * Asked when the map password field is done. Yes saves the typed password on the map that
     * MapDetails names, which makes it password protected.
     */
    public void save_pass(final Activity activity, String title, String message, Boolean status) {
        View focused = activity.getCurrentFocus();
        final String password = focused instanceof TextView ? ((TextView) focused).getText().toString() : "";
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RequestManger.edit_saved_map(activity, MapDetails.mapid, MapDetails.displayname,
                                MapDetails.channelid, MapDetails.frag, "1", "0", password);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Told after a recovery mail is sent; OK closes the screen, back to sign in.
     */
    public void showguest(final Activity activity, String title, String message, Boolean status) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * A guest has no profile: offers to sign up instead.
     */
    public void ProfileAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Attention!")
                .setMessage(Constants.alertguest)
                .setPositiveButton("Sign Up", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, RegisterAccFrag.class));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
