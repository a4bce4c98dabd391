/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.geocoder;

/** The answer to a reverse geocode search, which the app never starts. */
public class RegeocodeResult {
}
