/*
 * Stand-in for the AMap location SDK (a device): the callback that receives its answers. It keeps
 * the platform LocationListener methods, which its implementers also override.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
