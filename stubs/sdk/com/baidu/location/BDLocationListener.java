/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served), written from the
 * app's implementors (eight activities and the app's LocationUtil).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
