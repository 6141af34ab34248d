package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served), with the plain
 * setters the app's LocationUtil uses: coordinate type, scan span, address wanted, GPS on.
 */
public class LocationClientOption {

    String mCoorType = "gcj02";
    int mScanSpan;
    boolean mIsNeedAddress;
    boolean mOpenGps;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    /** 定位间隔，毫秒；小于 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public boolean isOpenGps() {
        return mOpenGps;
    }
}
