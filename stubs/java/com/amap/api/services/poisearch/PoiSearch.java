/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.poisearch;

import android.content.Context;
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
 * or unknown: all) whose name, address or type holds the keyword (empty: all) and whose type holds the
 * category (empty: any), within the bound's radius when one is set, nearest first; then the page
 * asked for (pages counted from 1).
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() {
        LocalPlaces.Place city = TextUtils.isEmpty(query.getCity()) ? null : LocalPlaces.findCity(query.getCity());
        final List<PoiItem> found = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.pois()) {
            if (city != null && !city.name.equals(place.city)) {
                continue;
            }
            String keyword = query.getQueryString();
            if (!TextUtils.isEmpty(keyword) && !place.name.contains(keyword)
                    && !place.address.contains(keyword) && !place.type.contains(keyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(query.getCategory()) && !place.type.contains(query.getCategory())) {
                continue;
            }
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lon), place.name, place.address);
            item.setCityName(place.city);
            item.setAdName(place.district);
            if (bound != null) {
                double distance = LocalPlaces.distance(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), place.lat, place.lon);
                if (distance > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(distance));
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min((Math.max(query.getPageNum(), 1) - 1) * query.getPageSize(), found.size());
        int to = Math.min(from + query.getPageSize(), found.size());
        int pageCount = (found.size() + query.getPageSize() - 1) / query.getPageSize();
        return new PoiResult(query, bound, new ArrayList<>(found.subList(from, to)), pageCount);
    }

    /** Searches, then hands the result to the listener on the main thread. */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = searchPOI();
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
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
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public int getPageNum() {
            return pageNum;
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

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
