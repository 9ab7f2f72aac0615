/*
 * Lets Android rebuild RouteSearch.BusRouteQuery objects from a Parcel. createFromParcel passes
 * the parcel to the query's parcel constructor, and newArray allocates a typed array of the
 * requested size; both go through the typed helper methods.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class BusRouteQueryCreator implements Parcelable.Creator {
    BusRouteQueryCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return newBusRouteQuery(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBusRouteQueryArray(size);
    }

    public RouteSearch.BusRouteQuery newBusRouteQuery(Parcel parcel) {
        return new RouteSearch.BusRouteQuery(parcel);
    }

    public RouteSearch.BusRouteQuery[] newBusRouteQueryArray(int size) {
        return new RouteSearch.BusRouteQuery[size];
    }
}
