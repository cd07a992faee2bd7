/*
 * Stand-in for Google Play services' maps (com.google.android.gms.maps), whose library hands all
 * its work to the Play services app that these machines lack: a plain map view. It draws a solid
 * background with its camera's target, zoom, bearing and tilt as text, which is also its content
 * description, and renders no tiles. It holds nothing that its host's lifecycle has to start or
 * release.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        map = new GoogleMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void show(CameraPosition camera) {
        setContentDescription(String.format(Locale.US, "%.6f, %.6f\nzoom %.1f\nbearing %.1f\ntilt %.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom, camera.bearing, camera.tilt));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE5, 0xEE, 0xD8));
        float y = getPaddingTop();
        for (String line : getContentDescription().toString().split("\n")) {
            y += paint.getFontSpacing();
            canvas.drawText(line, getPaddingLeft(), y, paint);
        }
    }
}
