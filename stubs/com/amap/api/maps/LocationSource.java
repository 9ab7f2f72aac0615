/*
 * Stand-in for the AMap map SDK (a renderer): a source of the user's position that the map turns
 * on (activate) while its my-location layer is shown and the map is resumed, and off (deactivate)
 * otherwise. The source passes fixes to the listener it was given.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
