/*
 * Recreates RouteSearch.FromAndTo from a Parcel through its parcel constructor, and allocates
 * typed arrays of the requested size for newArray, each through a typed helper method.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class FromAndToCreator implements Parcelable.Creator {
    FromAndToCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return newFromAndTo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFromAndToArray(size);
    }

    public RouteSearch.FromAndTo newFromAndTo(Parcel parcel) {
        return new RouteSearch.FromAndTo(parcel);
    }

    public RouteSearch.FromAndTo[] newFromAndToArray(int size) {
        return new RouteSearch.FromAndTo[size];
    }
}
