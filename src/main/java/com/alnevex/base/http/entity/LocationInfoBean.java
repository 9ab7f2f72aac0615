/*
 * Holds a located city and its coordinates.
 */
package com.alnevex.base.http.entity;

/**
 * 定位结果
 */
public class LocationInfoBean {
    private String city;
    private double lat;
    private double lng;

    /**
     * Takes lat before lng, the opposite of ComRequestFilter's constructors, so check the order
     * when copying values between the two.
     */
    public LocationInfoBean(String city, double lat, double lng) {
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
