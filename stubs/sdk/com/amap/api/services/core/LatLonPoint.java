/*
 * Stand-in for AMap search's LatLonPoint (the AMap SDK is not served), written from the app's caller
 * MapLocationActivity: LatLonPoint(lat, lon), getLatitude, getLongitude.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
