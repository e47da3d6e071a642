/*
 * Test access to the map stand-in (issue 10): what the app added to a GoogleMap (markers, lines,
 * circles, type, traffic) and touches on its view, a tap on a marker or a long press, as a finger would.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.Map;

public final class MapProbe {
    private MapProbe() {}

    public static Map<Marker, MarkerOptions> markers(GoogleMap map) { return map.markers; }
    public static List<PolylineOptions> lines(GoogleMap map) { return map.lines; }
    public static List<CircleOptions> circles(GoogleMap map) { return map.circles; }
    public static int type(GoogleMap map) { return map.mapType; }
    public static boolean traffic(GoogleMap map) { return map.traffic; }

    /** A press held for the long-press timeout just above the point. */
    public static void press(GoogleMap map, LatLng point) {
        float[] p = map.toScreen(point);
        touch(map, p[0], p[1] - 1, ViewConfiguration.getLongPressTimeout());
    }

    /** A tap inside the top-left corner of the marker's icon (clear of smaller icons on the same spot). */
    public static void tap(GoogleMap map, Marker marker) {
        float[] p = map.toScreen(marker.getPosition());
        Bitmap icon = markers(map).get(marker).getIcon().getBitmap();
        touch(map, p[0] - icon.getWidth() / 2f + 1, p[1] - icon.getHeight() + 1, 0);
    }

    private static void touch(GoogleMap map, float x, float y, long held) {
        long up = SystemClock.uptimeMillis(), down = up - held;
        map.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        map.view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }
}
