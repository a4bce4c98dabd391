/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps;

/** The map's controls and gestures; nothing is drawn here, so these change nothing. */
public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int pixels) {
    }
}
