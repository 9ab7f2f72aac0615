/*
 * Stand-in for the AMap map SDK (a renderer): a circle added to the map. Changing it asks the map
 * to draw again.
 */
package com.amap.api.maps.model;

/**
 * Stroke and fill stay fixed after creation here; the SDK's Circle also has setters for them.
 */
public final class Circle {

    private LatLng center;
    private double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private final Runnable onChange;

    /** onChange is run after each change, so the view showing the circle can redraw. */
    public Circle(CircleOptions options, Runnable onChange) {
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
        this.onChange = onChange;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        onChange.run();
    }

    public void setCenter(LatLng center) {
        this.center = center;
        onChange.run();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
