/*
 * Stand-in for AMap search's PoiItem, written from the app's callers MapLocationActivity and MapAdapter:
 * getTitle (name), getSnippet (address) and getLatLonPoint.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
