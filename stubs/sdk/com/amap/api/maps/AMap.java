/*
 * Stand-in for AMap's AMap controller (the AMap SDK is native and not served), written from the app's
 * caller MapLocationActivity: setMyLocationStyle, setMyLocationEnabled, getUiSettings,
 * setOnCameraChangeListener, clear and addMarker.
 * It keeps the camera, the markers and the "my location" state that its MapView draws (the same dot
 * whatever the style). There is no positioning here: enabling my location moves the camera to a fixed
 * test position in Beijing (朝阳区, GCJ-02), which reports onCameraChange / onCameraChangeFinish as a real
 * first fix does.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    static final LatLng TEST_MY_LOCATION = new LatLng(39.909187, 116.460430);
    static final float DEFAULT_ZOOM = 16f;

    private final MapView mMapView;
    private final UiSettings mUiSettings;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(TEST_MY_LOCATION, DEFAULT_ZOOM);
    private boolean mMyLocationEnabled;
    private OnCameraChangeListener mCameraChangeListener;

    AMap(MapView mapView) {
        mMapView = mapView;
        mUiSettings = new UiSettings(mapView);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        boolean wasEnabled = mMyLocationEnabled;
        mMyLocationEnabled = enabled;
        mMapView.invalidate();
        if (enabled && !wasEnabled) {
            // 第一次定位：把视角移到当前位置（回调在监听器设置之后送达）
            mMapView.post(new Runnable() {
                @Override
                public void run() {
                    if (mMyLocationEnabled) {
                        moveCameraTo(TEST_MY_LOCATION, true);
                    }
                }
            });
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public LatLng getMyLocation() {
        return mMyLocationEnabled ? TEST_MY_LOCATION : null;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /** 清除地图上的标记 */
    public void clear() {
        mMarkers.clear();
        mMapView.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        if (options != null && options.getPosition() != null) {
            mMarkers.add(options);
            mMapView.invalidate();
        }
    }

    List<MarkerOptions> markers() {
        return mMarkers;
    }

    void setZoom(float zoom) {
        mCamera = new CameraPosition(mCamera.target, Math.max(3f, Math.min(19f, zoom)));
        mMapView.invalidate();
        notifyCamera(true);
    }

    /** finished: 相机停止移动（手指抬起或定位完成） */
    void moveCameraTo(LatLng target, boolean finished) {
        mCamera = new CameraPosition(target, mCamera.zoom);
        mMapView.invalidate();
        notifyCamera(finished);
    }

    void notifyCamera(boolean finished) {
        if (mCameraChangeListener == null) {
            return;
        }
        mCameraChangeListener.onCameraChange(mCamera);
        if (finished) {
            mCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    void release() {
        mCameraChangeListener = null;
        mMarkers.clear();
    }
}
