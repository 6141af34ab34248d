package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's GeocodeResult, written from the app's caller MapLocationActivity, which
 * names it only in OnGeocodeSearchListener.onGeocodeSearched (it starts no forward geocoding).
 */
public class GeocodeResult {
}
