/* Stand-in for update-app (com.vector.update_app), not served here: only the members the app calls. */
package com.vector.update_app;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

/**
 * The network side of an update, supplied by the app: fetch the update answer, download the apk.
 */
public interface HttpManager {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    interface FileCallback {

        void onResponse(File file);

        void onError(String error);
    }

    interface Callback {

        void onResponse(String result);

        void onError(String error);
    }
}
