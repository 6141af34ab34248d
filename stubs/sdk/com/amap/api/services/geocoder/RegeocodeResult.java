/*
 * Stand-in for AMap search's RegeocodeResult, written from the app's caller MapLocationActivity:
 * getRegeocodeAddress().
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
