package com.pellemex.futurehotelclient.util.constant;

import com.amap.api.location.AMapLocation;
import com.pellemex.base.model.UserModel;

/**
 * What the app keeps about the signed-in user while it runs: the user (set by UserApi at login),
 * the last location fix, and values the server sent with its answers.
 */
public class UserSession {
    /** The logged-in user; null until a login answer arrives. */
    public static UserModel.DataModel user;
    /** The last location fix, or the place picked by hand. */
    public static AMapLocation location;
    /** The server's date sent with the hotel price token: a booking that checks in on it is a same-day one. */
    public static String responseDate;
    /** The WeChat app id of the last payment handed to WeChat. */
    public static String wxAppId;

    /** The session token the server gave at login; null when nobody is logged in. */
    public static String getToken() {
        return user == null ? null : user.token;
    }

    public static void saveLocation(AMapLocation aMapLocation) {
        location = aMapLocation;
    }
}
