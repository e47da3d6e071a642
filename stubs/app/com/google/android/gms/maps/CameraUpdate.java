// Stand-in for the Google Maps CameraUpdate (the maps library can't be had here): a camera move, worked out
// against the map's current camera and size when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, for a map of widthPx x heightPx and dp scale density. */
    CameraPosition apply(CameraPosition now, int widthPx, int heightPx, float density) {
        CameraPosition.Builder b = new CameraPosition.Builder();
        if (position != null) {
            b.target(position.target).zoom(position.zoom).tilt(position.tilt).bearing(position.bearing);
        } else if (target != null) {
            b.target(target).zoom(zoom).tilt(now.tilt).bearing(now.bearing);
        } else {
            double x0 = GoogleMap.worldX(bounds.southwest.longitude), x1 = GoogleMap.worldX(bounds.northeast.longitude);
            double y0 = GoogleMap.worldY(bounds.northeast.latitude), y1 = GoogleMap.worldY(bounds.southwest.latitude);
            double fit = Math.min((widthPx - 2 * padding) / Math.max(x1 - x0, 1e-9),
                    (heightPx - 2 * padding) / Math.max(y1 - y0, 1e-9));
            b.target(GoogleMap.fromWorld((x0 + x1) / 2, (y0 + y1) / 2))
                    .zoom((float) (Math.log(fit / (GoogleMap.TILE * density)) / Math.log(2)));
        }
        CameraPosition p = b.build();
        float z = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, p.zoom));
        return z == p.zoom ? p : b.zoom(z).build();
    }
}
