package com.evmemex.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The contact card's actions: call, text, mail, and show a map or a position.
 */
public class BussinesscardActivities {

    Activity activity;

    public BussinesscardActivities(Activity activity) {
        this.activity = activity;
    }

    public void phone(String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void sms(String number) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    public void sendmail(String email) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * The member's map id on the website, as AlertDialogText.gotowebsite opens it.
     */
    public void showongooglemap(String mapid) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapsite.example/search/" + mapid)));
    }

    public void showonstaticmap(double lat, double lon) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon)));
    }
}
