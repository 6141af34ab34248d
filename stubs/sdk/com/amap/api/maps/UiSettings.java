/*
 * Stand-in for AMap's UiSettings, written from the app's caller MapLocationActivity:
 * setZoomControlsEnabled and setMyLocationButtonEnabled. MapView draws the controls that are on.
 */
package com.amap.api.maps;

public final class UiSettings {

    private final MapView mMapView;
    private boolean mZoomControlsEnabled = true;
    private boolean mMyLocationButtonEnabled;

    UiSettings(MapView mapView) {
        mMapView = mapView;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mMapView.invalidate();
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
        mMapView.invalidate();
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
