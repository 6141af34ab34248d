/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served), with the plain
 * setters the app's LocationUtil uses: coordinate type, scan span, address wanted, GPS on. Only the scan
 * span and the address wish change what LocationClient delivers.
 */
package com.baidu.location;

public class LocationClientOption {

    int mScanSpan;
    boolean mIsNeedAddress;

    public void setCoorType(String coorType) {
    }

    /** 定位间隔，毫秒；小于 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }
}
