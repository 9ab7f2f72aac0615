/*
 * Stand-in for the AMap map SDK (a renderer): how a circle looks and where it stands (radius in
 * metres).
 */
package com.amap.api.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor = 0xFF000000;
    int fillColor;
    float strokeWidth = 10f;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
