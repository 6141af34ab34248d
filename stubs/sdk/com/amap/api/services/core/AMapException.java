/*
 * Stand-in for AMap search's AMapException (the AMap SDK is not served), written from the app's caller
 * MapLocationActivity, which checks a search's result code against CODE_AMAP_SUCCESS.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The result code the stand-in searches answer with on success. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
