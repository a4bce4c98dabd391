/* Stand-in for KLog (com.socks.library), which no registry serves here: only the members the app calls, writing to android.util.Log. */
package com.socks.library;

import android.util.Log;

import java.util.Arrays;

public final class KLog {
    private static boolean showLog = true;
    private static String globalTag = "app";

    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
        globalTag = tag;
    }

    public static void d(Object msg) {
        d(globalTag, msg);
    }

    public static void d(String tag, Object... objects) {
        if (showLog) Log.d(tag, text(objects));
    }

    public static void i(String tag, Object... objects) {
        if (showLog) Log.i(tag, text(objects));
    }

    public static void e(String tag, Object... objects) {
        if (showLog) Log.e(tag, text(objects));
    }

    /**
     * This gives plain text only; the real KLog also prefixes the caller's class, method and line.
     */
    private static String text(Object[] objects) {
        return objects.length == 1 ? String.valueOf(objects[0]) : Arrays.toString(objects);
    }
}
