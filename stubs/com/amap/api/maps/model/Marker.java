/*
 * Stand-in for the AMap map SDK (a renderer): a marker added to the map, drawn by MapView as its
 * icon (or a plain pin when it has none) with the bottom centre at its position.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    /**
     * The position is fixed here; the SDK's Marker can be moved with setPosition.
     */
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The marker's image, or null for the plain pin. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }
}
