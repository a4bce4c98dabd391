/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission.option;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.Runtime;

public class Option {
    private final Activity activity;

    public Option(Activity activity) {
        this.activity = activity;
    }

    /** Runtime (dangerous) permissions. */
    public Runtime runtime() {
        return new Runtime(activity);
    }
}
