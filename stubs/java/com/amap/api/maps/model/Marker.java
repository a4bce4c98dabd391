/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps.model;

import java.util.List;

/** A marker on a map; remove() takes it off. */
public final class Marker {
    private final List<Marker> markers;
    private final MarkerOptions options;

    /** A marker kept in markers, the list of markers on its map. */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        markers.remove(this);
    }
}
