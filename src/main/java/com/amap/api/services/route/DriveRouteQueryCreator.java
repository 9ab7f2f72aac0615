/*
 * Lets Android rebuild RouteSearch.DriveRouteQuery objects from a Parcel. createFromParcel passes
 * the parcel to the query's parcel constructor, and newArray allocates a typed array of the
 * requested size; both go through the typed helpers.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class DriveRouteQueryCreator implements Parcelable.Creator {
    DriveRouteQueryCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return newDriveRouteQuery(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newDriveRouteQueryArray(size);
    }

    public RouteSearch.DriveRouteQuery newDriveRouteQuery(Parcel parcel) {
        return new RouteSearch.DriveRouteQuery(parcel);
    }

    public RouteSearch.DriveRouteQuery[] newDriveRouteQueryArray(int size) {
        return new RouteSearch.DriveRouteQuery[size];
    }
}
