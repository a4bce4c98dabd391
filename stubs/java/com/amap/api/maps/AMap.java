/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a MapView: keeps the camera, the markers and the my-location layer without
 * drawing them. Enabling my location activates the location source; a tap on the MapView near a
 * marker (Web Mercator projection round the camera) goes to the OnMarkerClickListener.
 */
public class AMap {
    private final float density;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private LocationSource locationSource;
    private boolean locationSourceActive;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(float density) {
        this.density = density;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /** true activates the location source (once), false deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationSource != null && !locationSourceActive) {
            locationSourceActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // the map draws no location dot
                }
            });
        } else if (!enabled && locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map now. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }

    /** A tap at (x, y) on a map view of width x height pixels: clicks the nearest marker within 24dp. */
    void onTap(float x, float y, int width, int height) {
        double worldSize = 256 * density * Math.pow(2, cameraPosition.zoom);
        double[] center = toWorld(cameraPosition.target, worldSize);
        Marker hit = null;
        double hitDistance = 24 * density;
        for (Marker marker : markers) {
            double[] point = toWorld(marker.getPosition(), worldSize);
            double distance = Math.hypot(width / 2.0 + point[0] - center[0] - x, height / 2.0 + point[1] - center[1] - y);
            if (distance <= hitDistance) {
                hit = marker;
                hitDistance = distance;
            }
        }
        if (hit != null && onMarkerClickListener != null) {
            onMarkerClickListener.onMarkerClick(hit);
        }
    }

    private static double[] toWorld(LatLng latLng, double worldSize) {
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        double x = (latLng.longitude + 180) / 360 * worldSize;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}
