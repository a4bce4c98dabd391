/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the places of LocalPlaces: those in the query's city (name, city code or adcode; empty
 * or unknown: all) whose name, address or type holds the keyword (empty: all), within the bound's
 * radius when one is set, nearest first; then the page asked for (pages counted from 1). The
 * query's category is not used. With no network connected, the search fails: no result and
 * CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    private ArrayList<PoiItem> search() {
        LocalPlaces.Place city = TextUtils.isEmpty(query.city) ? null : LocalPlaces.findCity(query.city);
        List<LocalPlaces.Place> found = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.pois()) {
            if (city != null && !city.name.equals(place.city)) {
                continue;
            }
            String keyword = query.queryString;
            if (!TextUtils.isEmpty(keyword) && !place.name.contains(keyword)
                    && !place.address.contains(keyword) && !place.type.contains(keyword)) {
                continue;
            }
            if (bound != null && metresFromCenter(place) > bound.range) {
                continue;
            }
            found.add(place);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<LocalPlaces.Place>() {
                @Override
                public int compare(LocalPlaces.Place a, LocalPlaces.Place b) {
                    return Long.compare(Math.round(metresFromCenter(a)), Math.round(metresFromCenter(b)));
                }
            });
        }
        int from = Math.min((query.pageNum - 1) * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (LocalPlaces.Place place : found.subList(from, to)) {
            page.add(new PoiItem(place.id, new LatLonPoint(place.lat, place.lon), place.name, place.address));
        }
        return page;
    }

    private double metresFromCenter(LocalPlaces.Place place) {
        return LocalPlaces.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lon);
    }

    /** Searches, then hands the result to the listener on the main thread. */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean online = network != null && network.isConnected();
                if (listener != null) {
                    listener.onPoiSearched(online ? new PoiResult(search()) : null,
                            online ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.city = city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        /** The circle of radiusInMeters round center. */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }
    }
}
