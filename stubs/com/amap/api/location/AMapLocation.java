/*
 * Stand-in for the AMap location SDK (a device): one answer of the device, a position with its
 * administrative area and an error state (see AMapStandInSettings for where the values come from).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapLocException exception;
    private String province;
    private String city;
    private String district;

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        exception = new AMapLocException(errorCode);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
