/*
 * Wraps one SharedPreferences file named "app_share" with typed put and get helpers, opening it
 * lazily on first use and caching it in a static field that every later call shares.
 */
package com.pellemex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        // Only the first call's context opens the file; later calls reuse the cached instance
        // whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_share", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(Context context,String key,int value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning, and its success flag is dropped.
        editor.commit();
    };

    public static int getInt(Context context, String key) {
        // A missing key reads 0, the same as a stored 0.
        return getPrefs(context).getInt(key, 0);
    }

    public static void putString(Context context,String key,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    };

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void putBoolean(Context context,String key,boolean value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }
}
