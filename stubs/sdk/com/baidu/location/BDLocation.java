/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served), written from the app's
 * callers, which read the address parts and the coordinates. LocationClient fills it.
 */
package com.baidu.location;

/**
 * Latitude and longitude start at 0 and the address strings at null until LocationClient sets
 * them. The SDK's BDLocation also carries a location type and an accuracy radius, which this stub
 * does not have.
 */
public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private String mAddrStr;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private String mStreetNumber;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public void setAddrStr(String addrStr) {
        mAddrStr = addrStr;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        mStreetNumber = streetNumber;
    }
}
