package com.amap.api.services.core;

/**
 * Stand-in for AMap search's PoiItem, written from the app's caller MapLocationActivity:
 * getTitle (name), getSnippet (address) and getLatLonPoint.
 */
public class PoiItem {

    private final String mPoiId;
    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        mPoiId = poiId;
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getPoiId() {
        return mPoiId;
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

    @Override
    public String toString() {
        return mTitle;
    }
}
