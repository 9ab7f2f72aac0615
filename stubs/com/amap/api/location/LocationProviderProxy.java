/*
 * Stand-in for the AMap location SDK (a device): the provider names a request can ask for.
 */
package com.amap.api.location;

public final class LocationProviderProxy {

    /** Network positioning (cell and Wi-Fi). */
    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
