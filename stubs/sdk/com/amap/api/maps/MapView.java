/*
 * Stand-in for AMap's MapView (the AMap SDK is native and not served), written from the app's caller
 * MapLocationActivity: onCreate / onResume / onPause / onDestroy / onSaveInstanceState and getMap().
 * It has no map tiles: it draws a plain grid that moves with the camera, the markers, the "my location"
 * dot and the buttons its UiSettings enable. Dragging moves the camera (onCameraChange while moving,
 * onCameraChangeFinish when the finger lifts); the zoom buttons change the zoom and the my-location
 * button moves back to the test position.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "amap_camera_lat";
    private static final String STATE_LON = "amap_camera_lon";
    private static final String STATE_ZOOM = "amap_camera_zoom";

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private boolean mResumed;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAT)) {
            mMap.moveCameraTo(new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LON)), false);
            mMap.setZoom(savedInstanceState.getFloat(STATE_ZOOM));
        }
    }

    public void onResume() {
        mResumed = true;
        invalidate();
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mMap.release();
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = mMap.getCameraPosition().target;
        outState.putDouble(STATE_LAT, target.latitude);
        outState.putDouble(STATE_LON, target.longitude);
        outState.putFloat(STATE_ZOOM, mMap.getCameraPosition().zoom);
    }

    /** 每像素的经度跨度 */
    private double lonPerPixel() {
        return 360.0 / (256 * Math.pow(2, mMap.getCameraPosition().zoom)) / mDensity;
    }

    private double latPerPixel() {
        return lonPerPixel() * Math.cos(Math.toRadians(mMap.getCameraPosition().target.latitude));
    }

    private float screenX(LatLng point) {
        return (float) (getWidth() / 2f + (point.longitude - mMap.getCameraPosition().target.longitude) / lonPerPixel());
    }

    private float screenY(LatLng point) {
        return (float) (getHeight() / 2f - (point.latitude - mMap.getCameraPosition().target.latitude) / latPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFEDEBE6);
        // 网格随相机移动
        float step = 64 * mDensity;
        LatLng target = mMap.getCameraPosition().target;
        float offsetX = (float) (-(target.longitude / lonPerPixel()) % step);
        float offsetY = (float) ((target.latitude / latPerPixel()) % step);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(0xFFD6D3CC);
        for (float x = offsetX; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = offsetY; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mMap.isMyLocationEnabled()) {
            LatLng me = mMap.getMyLocation();
            mPaint.setColor(0x553D87F5);
            canvas.drawCircle(screenX(me), screenY(me), 14 * mDensity, mPaint);
            mPaint.setColor(0xFF3D87F5);
            canvas.drawCircle(screenX(me), screenY(me), 6 * mDensity, mPaint);
        }
        mPaint.setColor(0xFFE53935);
        for (MarkerOptions marker : mMap.markers()) {
            float x = screenX(marker.getPosition());
            float y = screenY(marker.getPosition());
            canvas.drawCircle(x, y - 12 * mDensity, 8 * mDensity, mPaint);
            canvas.drawLine(x, y - 12 * mDensity, x, y, mPaint);
        }
        UiSettings ui = mMap.getUiSettings();
        mPaint.setColor(0xFFFFFFFF);
        if (ui.isMyLocationButtonEnabled()) {
            canvas.drawCircle(myLocationButtonX(), buttonY(), 18 * mDensity, mPaint);
        }
        if (ui.isZoomControlsEnabled()) {
            canvas.drawRect(zoomButtonsLeft(), buttonY() - 40 * mDensity, getWidth() - 8 * mDensity, buttonY() + 18 * mDensity, mPaint);
            mPaint.setColor(0xFF333333);
            mPaint.setTextSize(20 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float cx = zoomButtonsLeft() + 18 * mDensity;
            canvas.drawText("+", cx, buttonY() - 16 * mDensity, mPaint);
            canvas.drawText("-", cx, buttonY() + 12 * mDensity, mPaint);
        }
    }

    private float buttonY() {
        return getHeight() - 30 * mDensity;
    }

    private float myLocationButtonX() {
        return 30 * mDensity;
    }

    private float zoomButtonsLeft() {
        return getWidth() - 44 * mDensity;
    }

    /**
     * In this stub only one finger moves the map: a second pointer's events fall through to
     * FrameLayout and nothing uses them, so there is no pinch zoom or two-finger rotation. AMap's
     * MapView offers these gestures by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mResumed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    LatLng target = mMap.getCameraPosition().target;
                    double lon = target.longitude - (event.getX() - mLastX) * lonPerPixel();
                    double lat = target.latitude + (event.getY() - mLastY) * latPerPixel();
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mMap.moveCameraTo(new LatLng(lat, lon), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mMap.notifyCamera(true);
                } else {
                    onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.notifyCamera(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        UiSettings ui = mMap.getUiSettings();
        float radius = 22 * mDensity;
        if (ui.isMyLocationButtonEnabled() && mMap.isMyLocationEnabled()
                && Math.hypot(x - myLocationButtonX(), y - buttonY()) < radius) {
            mMap.moveCameraTo(mMap.getMyLocation(), true);
        } else if (ui.isZoomControlsEnabled() && x >= zoomButtonsLeft()) {
            if (y >= buttonY() - 40 * mDensity && y < buttonY() - 11 * mDensity) {
                mMap.setZoom(mMap.getCameraPosition().zoom + 1);
            } else if (y >= buttonY() - 11 * mDensity && y <= buttonY() + 18 * mDensity) {
                mMap.setZoom(mMap.getCameraPosition().zoom - 1);
            }
        }
    }
}
