/* Stand-in for AMap search (com.amap.api.services), not served here: only the members the app calls. */
package com.amap.api.services.core;

public class AMapException {
    /** The result code of a search that ran. */
    public static final int CODE_AMAP_SUCCESS = 0;
    /** The result code of a search that found no network (the server's host could not be looked up). */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
}
