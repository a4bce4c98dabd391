/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps.model;

/** A marker's icon; nothing is drawn, so it holds nothing. */
public final class BitmapDescriptor {
}
