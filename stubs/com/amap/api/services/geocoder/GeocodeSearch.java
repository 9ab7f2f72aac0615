/*
 * Stand-in for the AMap geocoder (a server). Reverse geocoding is answered on the main looper with
 * the address of the setting in com.amap.api.location.AMapStandInSettings (amap.address,
 * amap.province, amap.city, amap.district): result code 0 with that address, or, when
 * amap.error_code is not 0, that code and no result.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapStandInSettings;

public class GeocodeSearch {

    /** The point is in AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final int code = AMapStandInSettings.errorCode();
        // The query is never read: every point gets this one address, while the service looks up
        // the point.
        final RegeocodeResult result = code != 0 ? null : new RegeocodeResult(query,
                new RegeocodeAddress(AMapStandInSettings.address(), AMapStandInSettings.province(),
                        AMapStandInSettings.city(), AMapStandInSettings.district()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
