package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle, written from the app's caller MapLocationActivity:
 * interval(long) and myLocationType(int), both chainable.
 */
public class MyLocationStyle {

    /** 定位一次，且将视角移动到地图中心点 */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private long mInterval = 1000;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }
}
