package com.pellemex.base.model;

/**
 * Answer of the room info request. No caller reads more than the common head.
 */
public class OrderRoomInfoModel extends HttpsResult {
}
