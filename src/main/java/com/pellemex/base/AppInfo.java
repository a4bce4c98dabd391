package com.pellemex.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app read from the package manager.
 */
public class AppInfo {

    /**
     * @return the versionName of this app's package, or "" if the package manager has none
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
