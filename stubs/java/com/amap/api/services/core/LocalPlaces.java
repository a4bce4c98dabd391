/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The places the stand-in searches and locates in: the file named by the system property
 * "amap.places" (default stubs/data/places.json), a JSON object with "cities" (name, province,
 * cityCode, adCode, lat, lon) and "pois" (id, name, type, address, province, city, district,
 * cityCode, adCode, lat, lon).
 */
public final class LocalPlaces {
    public static final String FILE_PROPERTY = "amap.places";
    private static List<Place> cities;
    private static List<Place> pois;

    private LocalPlaces() {
    }

    public static synchronized List<Place> cities() {
        load();
        return cities;
    }

    public static synchronized List<Place> pois() {
        load();
        return pois;
    }

    /** The city with this name (with or without 市), city code or adcode; null if none. */
    public static Place findCity(String key) {
        for (Place city : cities()) {
            if (city.name.equals(key) || city.name.equals(key + "市") || city.cityCode.equals(key) || city.adCode.equals(key)) {
                return city;
            }
        }
        return null;
    }

    /** The place of pois() nearest to a point. */
    public static Place nearestPoi(double lat, double lon) {
        Place nearest = null;
        for (Place poi : pois()) {
            if (nearest == null || distance(lat, lon, poi.lat, poi.lon) < distance(lat, lon, nearest.lat, nearest.lon)) {
                nearest = poi;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void load() {
        if (pois != null) {
            return;
        }
        File file = new File(System.getProperty(FILE_PROPERTY, "stubs/data/places.json"));
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            cities = read(root.getJSONArray("cities"));
            pois = read(root.getJSONArray("pois"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the place data " + file.getAbsolutePath(), e);
        }
    }

    private static List<Place> read(JSONArray array) throws JSONException {
        List<Place> places = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Place place = new Place();
            place.id = o.optString("id");
            place.name = o.getString("name");
            place.type = o.optString("type");
            place.address = o.optString("address");
            place.province = o.optString("province");
            place.city = o.optString("city", place.name);
            place.district = o.optString("district");
            place.cityCode = o.optString("cityCode");
            place.adCode = o.optString("adCode");
            place.lat = o.getDouble("lat");
            place.lon = o.getDouble("lon");
            places.add(place);
        }
        return Collections.unmodifiableList(places);
    }

    public static class Place {
        public String id;
        public String name;
        public String type;
        public String address;
        public String province;
        public String city;
        public String district;
        public String cityCode;
        public String adCode;
        public double lat;
        public double lon;
    }
}
