/*
 * Stand-in for AMap search's RegeocodeQuery, written from the app's caller MapLocationActivity:
 * RegeocodeQuery(point, radius in metres, coordinate type).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
