/*
 * Small working replacement for the MapScaleView library view (no registry here serves it): from the
 * map's zoom and the latitude it works out the ground distance of a bar of at most the view's width
 * (256 dp tiles in Web Mercator), rounds it down to 1, 2 or 5 times a power of ten and draws the bar
 * with its label in metres/kilometres and, after metersAndMiles(), also in feet/miles.
 */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private static final double EQUATOR_METERS = 40075016.686;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean miles;
    private float zoom = -1;
    private double latitude;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(0xff333333);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    public void metersAndMiles() {
        miles = true;
        requestLayout();
        invalidate();
    }

    public void update(float zoom, double latitude) {
        this.zoom = zoom;
        this.latitude = latitude;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int lineHeight = (int) (paint.getTextSize() * 1.5f);
        setMeasuredDimension(resolveSize((int) (100 * density), widthSpec), resolveSize(lineHeight * (miles ? 2 : 1), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (zoom < 0) return;
        double metersPerPx = EQUATOR_METERS * Math.cos(Math.toRadians(latitude)) / (256 * density * Math.pow(2, zoom));
        double maxMeters = metersPerPx * getWidth();
        if (maxMeters <= 0) return;
        double meters = roundDown(maxMeters);
        line(canvas, 1, meters / metersPerPx, meters >= 1000 ? format(meters / 1000) + " km" : format(meters) + " m");
        if (miles) {
            double feet = maxMeters / 0.3048;
            double value = feet >= 5280 ? roundDown(feet / 5280) : roundDown(feet);
            double inMeters = feet >= 5280 ? value * 1609.344 : value * 0.3048;
            line(canvas, 2, inMeters / metersPerPx, format(value) + (feet >= 5280 ? " mi" : " ft"));
        }
    }

    private void line(Canvas canvas, int row, double lengthPx, String label) {
        float y = row * paint.getTextSize() * 1.5f;
        canvas.drawLine(0, y, (float) lengthPx, y, paint);
        canvas.drawText(label, 0, y - paint.getStrokeWidth() - 2, paint);
    }

    /** The largest 1, 2 or 5 times a power of ten that is at most value. */
    static double roundDown(double value) {
        double power = Math.pow(10, Math.floor(Math.log10(value)));
        double first = value / power;
        return (first >= 5 ? 5 : first >= 2 ? 2 : 1) * power;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
