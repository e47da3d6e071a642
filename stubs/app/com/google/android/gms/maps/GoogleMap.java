/*
 * Stand-in for the Google Maps GoogleMap (the map renderer and Play services can't be had here).
 * It keeps what the app adds (markers with ids "m0", "m1"..., lines, circles), the camera, map type,
 * traffic flag, style and listeners; camera moves call the camera listeners; while my-location is on,
 * fixes of the LocationManager's GPS provider go to the my-location listener. It draws into a plain
 * view (a background in the map type's colour; lines, circles and marker icons placed by a simple
 * Web Mercator projection of 256 dp tiles), which snapshot also draws into a Bitmap. On that view a
 * tap on a marker's icon calls the marker listener and a press held for the long-press timeout calls
 * the long-click listener with the point under it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    static final double TILE = 256;
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    final View view;
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<PolylineOptions> lines = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    int mapType = MAP_TYPE_NORMAL;
    boolean traffic;
    MapStyleOptions style;
    private int nextMarker;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
        }
    };

    GoogleMap(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                paint(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                        if (longClickListener != null) longClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                    } else {
                        tap(e.getX(), e.getY());
                    }
                }
                return true;
            }
        };
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarker++, options.getPosition());
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(final PolylineOptions options) {
        lines.add(options);
        view.invalidate();
        return new Polyline(new Runnable() {
            public void run() { lines.remove(options); view.invalidate(); }
        });
    }

    public Circle addCircle(final CircleOptions options) {
        circles.add(options);
        view.invalidate();
        return new Circle(new Runnable() {
            public void run() { circles.remove(options); view.invalidate(); }
        });
    }

    public void clear() {
        markers.clear();
        lines.clear();
        circles.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height(), density());
        view.invalidate();
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /**
     * Moves at once and calls the camera listeners before returning, whereas the library animates
     * the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() { return camera; }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; view.invalidate(); }
    /**
     * Only stores the flag; no traffic is drawn, unlike in the library.
     */
    public void setTrafficEnabled(boolean enabled) { traffic = enabled; }
    /**
     * Always returns true and the style never affects drawing, whereas the library returns false
     * when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions options) { style = options; return true; }

    /**
     * Makes no permission check, whereas the library throws SecurityException without location
     * permission. Only GPS fixes are passed on, and no location dot is drawn.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(fixes);
        if (enabled) lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }
    public void setOnCameraMoveListener(OnCameraMoveListener l) { cameraMoveListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }

    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        paint(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { callback.onSnapshotReady(bitmap); }
        });
    }

    /** The topmost marker whose icon (bottom-centre on its position) holds the point gets the click. */
    private void tap(float x, float y) {
        Marker hit = null;
        for (Map.Entry<Marker, MarkerOptions> e : markers.entrySet()) {
            float[] p = toScreen(e.getKey().getPosition());
            Bitmap icon = icon(e.getValue());
            float w = icon != null ? icon.getWidth() : 20, h = icon != null ? icon.getHeight() : 20;
            if (x >= p[0] - w / 2 && x <= p[0] + w / 2 && y >= p[1] - h && y <= p[1]) hit = e.getKey();
        }
        // A click that is not consumed only moves the camera to the marker, whereas the library
        // also opens the marker's info window.
        if (hit != null && markerClickListener != null && !markerClickListener.onMarkerClick(hit)) {
            moveCamera(new CameraUpdate(null, hit.getPosition(), camera.zoom, null, 0));
        }
    }

    void paint(Canvas canvas) {
        int[] background = {0xffe8e4da, 0xffe8e4da, 0xff2f3d2a, 0xffd9e4c3, 0xff46543d};
        canvas.drawColor(background[mapType >= 0 && mapType < background.length ? mapType : 0]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : lines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                float[] p = toScreen(point);
                if (path.isEmpty()) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (CircleOptions circle : circles) {
            float[] p = toScreen(circle.getCenter());
            double metersPerPx = 40075016.686 * Math.cos(Math.toRadians(circle.getCenter().latitude)) / scale();
            float r = (float) (circle.getRadius() / metersPerPx);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(p[0], p[1], r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(p[0], p[1], r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd32f2f);
        for (Map.Entry<Marker, MarkerOptions> e : markers.entrySet()) {
            float[] p = toScreen(e.getKey().getPosition());
            Bitmap icon = icon(e.getValue());
            if (icon != null) canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
            else canvas.drawCircle(p[0], p[1] - 10, 10, paint);
        }
    }

    private static Bitmap icon(MarkerOptions options) {
        return options.getIcon() == null ? null : options.getIcon().getBitmap();
    }

    /** Pixels across the whole world at the current zoom. */
    private double scale() {
        return TILE * density() * Math.pow(2, camera.zoom);
    }

    float[] toScreen(LatLng point) {
        double s = scale();
        return new float[] {
                (float) ((worldX(point.longitude) - worldX(camera.target.longitude)) * s + width() / 2.0),
                (float) ((worldY(point.latitude) - worldY(camera.target.latitude)) * s + height() / 2.0)};
    }

    LatLng fromScreen(float x, float y) {
        double s = scale();
        return fromWorld(worldX(camera.target.longitude) + (x - width() / 2.0) / s,
                worldY(camera.target.latitude) + (y - height() / 2.0) / s);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /**
     * Before layout a 256 px side is used, so bounds updates work on an unmeasured map, whereas
     * the library throws IllegalStateException there.
     */
    private int width() { return view.getWidth() > 0 ? view.getWidth() : 256; }
    private int height() { return view.getHeight() > 0 ? view.getHeight() : 256; }
    private float density() { return view.getResources().getDisplayMetrics().density; }
}
