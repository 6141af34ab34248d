package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's RegeocodeAddress (the value of RegeocodeResult.getRegeocodeAddress(), which
 * the app's MapLocationActivity calls): the address GeocodeSearch builds for a point.
 */
public class RegeocodeAddress {

    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mFormatAddress;

    RegeocodeAddress(String province, String city, String district, String formatAddress) {
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mFormatAddress = formatAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
