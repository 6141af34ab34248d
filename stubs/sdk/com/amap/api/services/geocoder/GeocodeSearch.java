/*
 * Stand-in for AMap search's GeocodeSearch (the AMap SDK is not served and there is no AMap service
 * here), written from the app's caller MapLocationActivity: GeocodeSearch(Context),
 * setOnGeocodeSearchListener, getFromLocationAsyn(RegeocodeQuery) and AMAP.
 * Reverse geocoding answers asynchronously on the main thread with code 1000 and an address, of which the
 * app reads no part. formatAddress gives PoiSearch the address of a point: the test area 北京市朝阳区 and a
 * house number on 建国路 derived from the coordinates.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress()), CODE_SUCCESS);
                }
            }
        });
    }

    /** 由坐标生成地址：测试区域加上由经纬度算出的门牌号 */
    public static String formatAddress(LatLonPoint point) {
        long number = 1 + Math.abs(Math.round(point.getLatitude() * 10000) + Math.round(point.getLongitude() * 10000)) % 200;
        return "北京市朝阳区建国路" + number + "号";
    }
}
