/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A move of the camera, made by CameraUpdateFactory. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
