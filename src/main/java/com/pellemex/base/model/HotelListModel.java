package com.pellemex.base.model;

import java.util.List;

/**
 * The confirmed hotels for the user's pending search.
 */
public class HotelListModel extends HttpsResult {

    public List<HotelPushModel> data;
}
