/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocodes against LocalPlaces: a city name (with or without 市) gives the city's centre; otherwise
 * the places whose name or full address holds the query, in the query's city when that is a known
 * city.
 */
public class GeocodeSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    private List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        List<GeocodeAddress> found = new ArrayList<>();
        String name = query.locationName;
        LocalPlaces.Place city = LocalPlaces.findCity(name);
        if (city != null) {
            found.add(new GeocodeAddress(city.province + city.name, city.name, city.adCode, new LatLonPoint(city.lat, city.lon)));
            return found;
        }
        LocalPlaces.Place inCity = TextUtils.isEmpty(query.city) ? null : LocalPlaces.findCity(query.city);
        for (LocalPlaces.Place place : LocalPlaces.pois()) {
            String fullAddress = place.province + place.city + place.district + place.address;
            if (inCity != null && !inCity.name.equals(place.city)) {
                continue;
            }
            if (place.name.contains(name) || fullAddress.contains(name)) {
                found.add(new GeocodeAddress(fullAddress, place.city, place.adCode, new LatLonPoint(place.lat, place.lon)));
            }
        }
        return found;
    }

    /** Geocodes, then hands the result to the listener on the main thread. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = new GeocodeResult(getFromLocationName(query));
                if (listener != null) {
                    listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
