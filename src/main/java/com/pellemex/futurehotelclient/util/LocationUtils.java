/*
 * Keeps one AMapLocationClient in a static field, built lazily on the first startLocation call
 * with a once-only option. Each call starts a request. The listener stores a successful fix in
 * UserSession and then stops the client.
 */
package com.pellemex.futurehotelclient.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class LocationUtils {
    private static AMapLocationClient locationClient;

    /**
     * Takes one fix in the background; a good one is kept in UserSession. The client is built
     * once and reused.
     */
    public static void startLocation() {
        if (locationClient == null) {
            // The application context lets the static client outlive any activity without holding
            // one.
            locationClient = new AMapLocationClient(AppContext.getInstance());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // AMap reports success as error code 0; a null result or any other code is
                    // dropped, leaving the previously saved location in place.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        UserSession.saveLocation(aMapLocation);
                    }
                    // Stopping after every callback, good or failed, leaves the client ready for
                    // the next startLocation.
                    locationClient.stopLocation();
                }
            });
        }
        locationClient.startLocation();
    }
}
