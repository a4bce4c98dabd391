/* Stand-in for ShareSDK (cn.sharesdk), not served here: only the members the app calls. */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The platforms by name, one instance each, and the record of every share made (its fields and
 * "platform").
 */
public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();
    private static final List<HashMap<String, Object>> SHARES = new ArrayList<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Every share made so far, oldest first. */
    public static synchronized List<HashMap<String, Object>> getShareRecords() {
        return new ArrayList<>(SHARES);
    }

    static synchronized void record(HashMap<String, Object> share) {
        SHARES.add(share);
    }
}
