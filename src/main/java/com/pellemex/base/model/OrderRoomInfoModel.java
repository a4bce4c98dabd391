package com.pellemex.base.model;

/**
 * Answer of the room info request: the room, in the same form as a hotel's rooms.
 */
public class OrderRoomInfoModel extends HttpsResult {

    public HotelInfoModel.DataModel.RoomsModel data;
}
