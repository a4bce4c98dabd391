/* Stand-in for AMap location (com.amap.api.location), not served here: only the members the app calls. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LocalPlaces;

/**
 * Reports one fix on the main thread after startLocation, unless stopLocation comes first. The fix
 * comes from the system property "amap.location" (default "26.592089,106.711305"):
 * "lat,lon[,city[,province[,cityCode[,address[,poiName[,aoiName]]]]]]"; every field left out or
 * empty is taken from the nearest place of LocalPlaces.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        String[] fields = System.getProperty("amap.location", "26.592089,106.711305").split(",", -1);
        double latitude = Double.parseDouble(fields[0].trim());
        double longitude = Double.parseDouble(fields[1].trim());
        LocalPlaces.Place nearest = LocalPlaces.nearestPoi(latitude, longitude);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setCity(field(fields, 2, nearest.city));
        location.setProvince(field(fields, 3, nearest.province));
        location.setCityCode(field(fields, 4, nearest.cityCode));
        location.setAddress(field(fields, 5, nearest.province + nearest.city + nearest.district + nearest.address));
        location.setPoiName(field(fields, 6, nearest.name));
        location.setAoiName(field(fields, 7, nearest.name));
        return location;
    }

    private static String field(String[] fields, int index, String otherwise) {
        return index < fields.length && !TextUtils.isEmpty(fields[index].trim()) ? fields[index].trim() : otherwise;
    }
}
