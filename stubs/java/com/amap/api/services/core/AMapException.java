/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.core;

public class AMapException {
    /** The result code of a search that ran. */
    public static final int CODE_AMAP_SUCCESS = 0;
}
