/*
 * Thin static wrappers over android.util.Log at info and error level, passing tag and message
 * through unchanged.
 */
package com.pellemex.futurehotelclient.util;

import android.util.Log;

public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
