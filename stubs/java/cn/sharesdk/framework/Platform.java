/* Stand-in for ShareSDK (cn.sharesdk), not served here: only the members the app calls. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * A share target. share() records the share with ShareSDK and reports onComplete (action 0) to
 * the listener, with the shared fields as the result.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 1;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        HashMap<String, Object> res = new HashMap<>(params.fields);
        res.put("platform", getName());
        ShareSDK.record(res);
        if (listener != null) {
            listener.onComplete(this, 0, res);
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> fields = new HashMap<>();

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setImageData(Bitmap imageData) {
            fields.put("imageData", imageData);
        }
    }
}
