/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is native and not served), written from
 * the app's caller LocationUtil: LocationClient(Context), setLocOption, registerLocationListener, start,
 * stop and isStarted.
 * There is no positioning here: while started it delivers a fixed test position in Beijing (朝阳区) to
 * the listeners on the main thread, once on start() and again every scan span when the option sets one
 * of 1000 ms or more. The address parts are filled only when the option asks for the address, as with
 * the real SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final double TEST_LATITUDE = 39.915119;
    public static final double TEST_LONGITUDE = 116.466888;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = buildLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mDeliver);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation buildLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(TEST_LATITUDE);
        location.setLongitude(TEST_LONGITUDE);
        if (mOption.mIsNeedAddress) {
            location.setProvince("北京市");
            location.setCity("北京市");
            location.setDistrict("朝阳区");
            location.setStreet("建国路");
            location.setStreetNumber("88号");
            location.setAddrStr("中国北京市朝阳区建国路88号");
        }
        return location;
    }
}
