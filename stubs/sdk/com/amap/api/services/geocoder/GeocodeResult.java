/*
 * Stand-in for AMap search's GeocodeResult, written from the app's caller MapLocationActivity, which
 * names it only in OnGeocodeSearchListener.onGeocodeSearched (it starts no forward geocoding).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
