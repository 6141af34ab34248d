/*
 * Stand-in for AMap search's PoiSearch (the AMap SDK is not served and there is no AMap service here),
 * written from the app's caller MapLocationActivity: PoiSearch(Context, Query), setOnPoiSearchListener,
 * setBound(SearchBound), searchPOIAsyn(); Query(keyword, type[, city]) with setPageSize; SearchBound(centre,
 * radius in metres).
 * A search answers asynchronously on the main thread with code 1000 and a small list (at most five, at
 * most the page size) of places spread inside the bound around its centre (without a bound, around the
 * test position in Beijing), named after the keyword, with addresses built from their points.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQueryString;
        private int mPageSize = 20;

        public Query(String query, String category) {
            this(query, category, "");
        }

        public Query(String query, String category, String city) {
            mQueryString = query == null ? "" : query;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public String getQueryString() {
            return mQueryString;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return mCenter;
        }

        public int getRange() {
            return mRadius;
        }
    }

    private static final int CODE_SUCCESS = 1000;
    private static final LatLonPoint TEST_CENTER = new LatLonPoint(39.909187, 116.460430);
    private static final int DEFAULT_RANGE = 3000;
    private static final String[] NAMES = {"中心大厦", "商务广场", "花园小区", "购物中心", "地铁站"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        LatLonPoint center = mBound != null ? mBound.getCenter() : TEST_CENTER;
        int range = mBound != null ? mBound.getRange() : DEFAULT_RANGE;
        int count = Math.max(0, Math.min(mQuery.getPageSize(), NAMES.length));
        String keyword = mQuery.getQueryString().trim();
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // 第 i 个地点：距中心 (i+1)/(count+1) 个半径，方位角每个相差 72 度
            double distance = range * (i + 1.0) / (count + 1);
            double bearing = Math.toRadians(i * 72);
            double lat = center.getLatitude() + distance * Math.cos(bearing) / 111000.0;
            double lon = center.getLongitude()
                    + distance * Math.sin(bearing) / (111000.0 * Math.cos(Math.toRadians(center.getLatitude())));
            LatLonPoint point = new LatLonPoint(lat, lon);
            String title = keyword.isEmpty() ? NAMES[i] : keyword + "(" + NAMES[i] + ")";
            pois.add(new PoiItem(point, title, GeocodeSearch.formatAddress(point)));
        }
        return pois;
    }
}
