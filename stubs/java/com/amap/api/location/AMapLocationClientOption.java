/* Stand-in for AMap location (com.amap.api.location), not served here: only the members the app calls. */
package com.amap.api.location;

/** The client's settings; the client here takes one fix per startLocation, so these change nothing. */
public class AMapLocationClientOption {

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
