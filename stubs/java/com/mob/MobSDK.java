/* Stand-in for MobSDK (com.mob), which no registry serves here: keeps the context that ShareSDK's stand-in shares from. */
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
