package com.pellemex.base;

import android.content.Context;

import com.vector.update_app.utils.AppUpdateUtils;

/**
 * Facts about the installed app read from the package manager.
 */
public class AppInfo {

    /**
     * @return the versionName of this app's package, or "" if the package manager has none
     */
    public static String getVersionName(Context context) {
        return AppUpdateUtils.getVersionName(context);
    }
}
