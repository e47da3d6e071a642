package com.evmemex.GOOGLE;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmemex.common.AlertDialogText;

import java.util.List;
import java.util.Locale;

/**
 * Finds the position of a typed address with Android's Geocoder, off the main thread.
 */
public class GeocodingLocation {

    /**
     * On success the position becomes AlertDialogText's lat/lan (the static map's location) and
     * the handler gets what 1 with "address" = the position text; otherwise what 0.
     */
    public void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        AlertDialogText.lat = String.valueOf(address.getLatitude());
                        AlertDialogText.lan = String.valueOf(address.getLongitude());
                        result = "Latitude :" + address.getLatitude() + "\nLongitude :" + address.getLongitude();
                    }
                } catch (Exception e) {
                    System.out.println("geocoder " + e.getMessage());
                }
                Message message = Message.obtain();
                message.setTarget(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        };
        thread.start();
    }
}
