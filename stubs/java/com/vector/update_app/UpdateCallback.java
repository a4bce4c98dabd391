/* Stand-in for update-app (com.vector.update_app), not served here: only the members the app calls. */
package com.vector.update_app;

/**
 * Steps of an update check: onBefore, the answer read by parseJson, onAfter, then hasNewApp when
 * the answer offers a newer version.
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected abstract void onAfter();

    protected abstract void onBefore();
}
