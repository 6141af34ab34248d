/*
 * Reads the active network from ConnectivityManager and reduces it to three answers: connected or
 * not, Wi-Fi or not, or a generation code from TYPE_NONE to TYPE_WIFI. getAPN maps that code to
 * the short string sent with requests, using the application context.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cyrevan.ui.MApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /** checkNetworkType 的返回值 */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;

    /**
     * Returns null when the service is missing or no network is active; every caller treats null
     * as not connected.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0 无网络，1 2G，2 3G，3 4G 及其它移动网络，4 WIFI
     */
    public static int checkNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Ethernet is reported as TYPE_WIFI too, so a wired connection shows as "wifi" in getAPN.
        if (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        // Only connected networks other than Wi-Fi and Ethernet get here, and their subtypes are
        // grouped by generation, e.g. HSPAP gives TYPE_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            // Any subtype not listed above, such as LTE or an unknown value, falls to TYPE_4G, and
            // so does any other non-Wi-Fi, non-Ethernet network.
            default:
                return TYPE_4G;
        }
    }

    /**
     * 请求公共参数里的 apn：wifi、2g、3g、4g，无网络时为空串
     */
    public static String getAPN() {
        // Uses the application context so callers need none; TYPE_NONE reaches the default branch
        // and gives an empty string.
        switch (checkNetworkType(MApplication.get())) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            case TYPE_4G:
                return "4g";
            default:
                return "";
        }
    }
}
