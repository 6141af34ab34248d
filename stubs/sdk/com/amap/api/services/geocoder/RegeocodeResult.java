package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's RegeocodeResult, written from the app's caller MapLocationActivity:
 * getRegeocodeAddress().
 */
public class RegeocodeResult {

    private final RegeocodeQuery mQuery;
    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        mQuery = query;
        mAddress = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return mQuery;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
