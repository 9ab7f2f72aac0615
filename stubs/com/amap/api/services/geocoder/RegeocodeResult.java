/*
 * Stand-in for the AMap geocoder (a server): the answer to a RegeocodeQuery.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
