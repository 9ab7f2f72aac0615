/*
 * Stand-in for the AMap route search SDK (a server): only the three request types that the
 * project's route creators (src/main/java/com/amap/api/services/route/*Creator.java) rebuild from
 * a Parcel. Each type writes itself back in the order its Parcel constructor reads, and names the
 * matching creator as its CREATOR.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {

    /** Start and end point of a route request. */
    public static class FromAndTo implements Parcelable {

        public static final Parcelable.Creator CREATOR = new FromAndToCreator();

        private final LatLonPoint from;
        private final LatLonPoint to;

        /**
         * This is package-private, unlike the SDK's public FromAndTo(LatLonPoint from, LatLonPoint
         * to), so other code gets one only through CREATOR from a Parcel.
         */
        FromAndTo(Parcel in) {
            from = readPoint(in);
            to = readPoint(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writePoint(dest, from);
            writePoint(dest, to);
        }
    }

    /** A public-transport route request: points, mode and city. */
    public static class BusRouteQuery implements Parcelable {

        public static final Parcelable.Creator CREATOR = new BusRouteQueryCreator();

        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;

        BusRouteQuery(Parcel in) {
            fromAndTo = readFromAndTo(in);
            mode = in.readInt();
            city = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeFromAndTo(dest, fromAndTo, flags);
            dest.writeInt(mode);
            dest.writeString(city);
        }
    }

    /** A driving route request: points and mode. */
    public static class DriveRouteQuery implements Parcelable {

        public static final Parcelable.Creator CREATOR = new DriveRouteQueryCreator();

        private final FromAndTo fromAndTo;
        private final int mode;

        DriveRouteQuery(Parcel in) {
            fromAndTo = readFromAndTo(in);
            mode = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeFromAndTo(dest, fromAndTo, flags);
            dest.writeInt(mode);
        }
    }

    private static void writePoint(Parcel dest, LatLonPoint point) {
        dest.writeInt(point == null ? 0 : 1);
        if (point != null) {
            dest.writeDouble(point.getLatitude());
            dest.writeDouble(point.getLongitude());
        }
    }

    private static LatLonPoint readPoint(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        double latitude = in.readDouble();
        double longitude = in.readDouble();
        return new LatLonPoint(latitude, longitude);
    }

    private static void writeFromAndTo(Parcel dest, FromAndTo fromAndTo, int flags) {
        dest.writeInt(fromAndTo == null ? 0 : 1);
        if (fromAndTo != null) {
            fromAndTo.writeToParcel(dest, flags);
        }
    }

    private static FromAndTo readFromAndTo(Parcel in) {
        return in.readInt() == 0 ? null : new FromAndTo(in);
    }
}
