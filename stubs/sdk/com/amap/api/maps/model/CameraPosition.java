/*
 * Stand-in for AMap's CameraPosition, written from the app's caller MapLocationActivity, which reads
 * the map centre from target.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
