/*
 * Stand-in for the AMap geocoder (a server): a reverse-geocoding request for a point, a search
 * radius in metres and the coordinate system of the point (GeocodeSearch.AMAP).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
