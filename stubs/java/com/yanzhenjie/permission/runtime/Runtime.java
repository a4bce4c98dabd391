/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Setting;

public class Runtime {
    private final Activity activity;

    public Runtime(Activity activity) {
        this.activity = activity;
    }

    /** A request for these permission groups. */
    public PermissionRequest permission(String[]... groups) {
        return new PermissionRequest(activity, groups);
    }

    /** The app's details page in the system settings, where the user grants permissions by hand. */
    public Setting setting() {
        return new Setting() {
            private Setting.Action comeback;

            @Override
            public Setting onComeback(Setting.Action comeback) {
                this.comeback = comeback;
                return this;
            }

            @Override
            public void start() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                PermissionFragment.attach(activity).startForResult(intent, new Runnable() {
                    @Override
                    public void run() {
                        if (comeback != null) {
                            comeback.onAction();
                        }
                    }
                });
            }
        };
    }
}
