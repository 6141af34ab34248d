/*
 * Stand-in for AMap's MarkerOptions, written from the app's caller MapLocationActivity:
 * new MarkerOptions().position(latLng) passed to AMap.addMarker.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
