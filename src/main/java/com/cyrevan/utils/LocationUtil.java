/*
 * Wraps a Baidu LocationClient built on the application context. The constructor registers the
 * listener and sets the options; start() then asks for a fix every SCAN_SPAN ms in bd09ll
 * coordinates, with address lookup and GPS, until stop() ends it.
 */
package com.cyrevan.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrevan.ui.MApplication;

/**
 * 百度定位封装：start() 开始连续定位，结果交给构造时传入的监听，stop() 停止
 */
public class LocationUtil {

    /** 定位间隔（毫秒） */
    private static final int SCAN_SPAN = 5000;

    private LocationClient mLocationClient;

    public LocationUtil(BDLocationListener listener) {
        mLocationClient = new LocationClient(MApplication.get());
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    public void start() {
        // The isStarted guard makes a repeated start() do nothing; stop() uses the mirror check,
        // so either can be called any number of times.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stop() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
}
