/* Stand-in for MobSDK (com.mob), which no registry serves here: init, which the app calls; ShareSDK's stand-in needs no context. */
package com.mob;

import android.content.Context;

public final class MobSDK {

    public static void init(Context context) {
    }
}
