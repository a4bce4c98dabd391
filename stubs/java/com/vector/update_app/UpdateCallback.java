/* Stand-in for update-app (com.vector.update_app), not served here: only the members the app calls. */
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps of an update check: onBefore, the answer read by parseJson, onAfter, then hasNewApp (which
 * shows the update dialog) or noNewApp.
 */
public class UpdateCallback {

    /** Reads the answer as JSON with the fields update, new_version, apk_file_url, update_log, target_size and constraint. */
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            updateAppBean.setUpdate(jsonObject.optString("update"))
                    .setNewVersion(jsonObject.optString("new_version"))
                    .setApkFileUrl(jsonObject.optString("apk_file_url"))
                    .setUpdateLog(jsonObject.optString("update_log"))
                    .setTargetSize(jsonObject.optString("target_size"))
                    .setConstraint(jsonObject.optBoolean("constraint"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return updateAppBean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }
}
