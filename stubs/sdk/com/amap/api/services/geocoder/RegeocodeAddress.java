/*
 * Stand-in for AMap search's RegeocodeAddress: the type of RegeocodeResult.getRegeocodeAddress(), which the
 * app's MapLocationActivity calls without reading any part of the address.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
}
