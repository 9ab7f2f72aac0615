/*
 * Stand-in for the AMap location SDK (a device). A request is answered on the main looper, as the
 * device delivers its fixes, with the position and area of the setting in AMapStandInSettings.
 * A minTime of -1 (or 0) asks for one fix; a positive minTime repeats the answer at that period
 * until removeUpdates or destroy. Each getInstance call hands out its own manager, so destroying
 * one caller's manager leaves the others working.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request> requests = new ArrayList<Request>();

    private LocationManagerProxy(Context context) {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        Request request = new Request(provider, minTime, listener);
        synchronized (requests) {
            requests.add(request);
        }
        mainHandler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request request = requests.get(i);
                if (request.listener == listener) {
                    requests.remove(i);
                    mainHandler.removeCallbacks(request);
                }
            }
        }
    }

    public void destroy() {
        synchronized (requests) {
            for (Request request : requests) {
                mainHandler.removeCallbacks(request);
            }
            requests.clear();
        }
    }

    private static AMapLocation currentFix(String provider) {
        int errorCode = AMapStandInSettings.errorCode();
        AMapLocation location = new AMapLocation(provider, errorCode);
        location.setTime(System.currentTimeMillis());
        if (errorCode == 0) {
            location.setLatitude(AMapStandInSettings.latitude());
            location.setLongitude(AMapStandInSettings.longitude());
            location.setProvince(AMapStandInSettings.province());
            location.setCity(AMapStandInSettings.city());
            location.setDistrict(AMapStandInSettings.district());
        }
        return location;
    }

    private class Request implements Runnable {
        final String provider;
        final long minTime;
        final AMapLocationListener listener;

        Request(String provider, long minTime, AMapLocationListener listener) {
            this.provider = provider;
            this.minTime = minTime;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (requests) {
                if (!requests.contains(this)) {
                    return;
                }
                if (minTime <= 0) {
                    requests.remove(this);
                } else {
                    mainHandler.postDelayed(this, minTime);
                }
            }
            listener.onLocationChanged(currentFix(provider));
        }
    }
}
