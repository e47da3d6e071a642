// Stand-in for the Google Maps BitmapDescriptor (the maps library can't be had here): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The marker image (null draws the default dot); read by the map stand-in. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
