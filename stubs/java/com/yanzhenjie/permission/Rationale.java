/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Tells the user why permissions are asked for again; the executor goes on or gives up.
 */
public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
