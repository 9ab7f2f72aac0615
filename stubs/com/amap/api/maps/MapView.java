/*
 * Stand-in for the AMap map SDK (a renderer): a plain FrameLayout that holds an AMap and draws it
 * as a simple picture: a land-coloured background with a grid, the circles, the markers and the
 * my-location dot, placed around the camera centre at the camera zoom. The activity forwards its
 * lifecycle (onCreate/onResume/onPause/onDestroy/onSaveInstanceState) as with the real view; the
 * camera is kept across a saved state.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String KEY_LAT = "com.amap.api.maps.MapView.latitude";
    private static final String KEY_LNG = "com.amap.api.maps.MapView.longitude";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private static final int LAND_COLOR = 0xFFF2EFE9;
    private static final int GRID_COLOR = 0xFFDDD8CE;
    private static final int MY_LOCATION_COLOR = 0xFF3A8DFF;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.restoreCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.camera();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas, getWidth(), getHeight());
    }

    /** The map picture at the view's size (480 x 480 px while the view has not been laid out). */
    Bitmap drawMapBitmap() {
        int width = getWidth() > 0 ? getWidth() : 480;
        int height = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap), width, height);
        return bitmap;
    }

    /**
     * This stub draws a flat land colour, a grid centred on the view, and then the circles, the
     * my-location dot and the markers on top, in that order, unlike the AMap SDK, which renders
     * real map tiles with streets and labels.
     */
    private void drawMap(Canvas canvas, int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(LAND_COLOR);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(GRID_COLOR);
        float step = 64 * density;
        for (float x = (width / 2f) % step; x < width; x += step) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (float y = (height / 2f) % step; y < height; y += step) {
            canvas.drawLine(0, y, width, y, paint);
        }

        CameraPosition camera = map.camera();
        double metresPerPixel = metresPerPixel(camera, density);
        for (Circle circle : map.circles()) {
            if (circle.getCenter() == null) {
                continue;
            }
            PointF c = toScreen(circle.getCenter(), camera, metresPerPixel, width, height);
            float r = (float) (circle.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
        }

        Location myLocation = map.myLocation();
        if (myLocation != null) {
            PointF p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                    camera, metresPerPixel, width, height);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MY_LOCATION_COLOR);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }

        for (Marker marker : map.markers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = toScreen(marker.getPosition(), camera, metresPerPixel, width, height);
            Bitmap icon = marker.getIconBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE84C3D);
                canvas.drawCircle(p.x, p.y - 12 * density, 8 * density, paint);
            }
        }
    }

    /** Web-Mercator scale: 256 dp tiles, so one dp covers this many metres at the camera. */
    private static double metresPerPixel(CameraPosition camera, float density) {
        double cosLat = Math.cos(Math.toRadians(camera.target.latitude));
        return 156543.03392 * Math.max(cosLat, 0.01) / Math.pow(2, camera.zoom) / density;
    }

    private static PointF toScreen(LatLng point, CameraPosition camera, double metresPerPixel, int width, int height) {
        double cosLat = Math.cos(Math.toRadians(camera.target.latitude));
        double dx = (point.longitude - camera.target.longitude) * 111320.0 * cosLat / metresPerPixel;
        double dy = (point.latitude - camera.target.latitude) * 110574.0 / metresPerPixel;
        return new PointF((float) (width / 2.0 + dx), (float) (height / 2.0 - dy));
    }
}
