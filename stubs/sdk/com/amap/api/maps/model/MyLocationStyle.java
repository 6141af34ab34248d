/*
 * Stand-in for AMap's MyLocationStyle, written from the app's caller MapLocationActivity:
 * interval(long) and myLocationType(int), both chainable. The stand-in map draws every style alike.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
