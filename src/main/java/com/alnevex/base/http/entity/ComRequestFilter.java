/*
 * Holds a city name, a position and a page number for filtering list requests; the two
 * constructors differ only in whether page is given.
 */
package com.alnevex.base.http.entity;

/**
 * 列表请求的位置过滤条件 (sent nested in a request's filter).
 */
public class ComRequestFilter {
    private String city;
    /**
     * The constructors take lng before lat, whereas LocationInfoBean's constructor takes lat
     * first, so check the order when copying values between the two.
     */
    private double lng;
    private double lat;
    private int page;

    /**
     * Leaves page at its default of 0; use the four-argument form or setPage to ask for another
     * page.
     */
    public ComRequestFilter(String city, double lng, double lat) {
        this.city = city;
        this.lng = lng;
        this.lat = lat;
    }

    public ComRequestFilter(String city, double lng, double lat, int page) {
        this.city = city;
        this.lng = lng;
        this.lat = lat;
        this.page = page;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
