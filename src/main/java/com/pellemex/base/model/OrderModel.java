/*
 * Nests the page twice: data holds a list also named data plus paging counters. Each list entry
 * joins an order summary with its hotel and room.
 */
package com.pellemex.base.model;

import java.util.List;

/**
 * One page of the user's orders. PageInfoModel is also built by the screens and sent as the
 * pageInfo request field.
 */
public class OrderModel extends HttpsResult {

    public DataModelX data;

    public static class DataModelX {

        public List<DataModel> data;
        public PageInfoModel pageInfo;

        /**
         * The same class is read from the answer and filled for the request, so its field names
         * must match what the server uses in both directions.
         */
        public static class PageInfoModel {

            public int pageIndex;
            public int pageCount;
        }

        public static class DataModel {

            public OrdersModel orders;
            public HotelInfoModel hotelInfo;
            public RoomInfoModel roomInfo;
            public String url;

            public static class OrdersModel {

                public int order_Id;
                public int booking_Num;
                public double price;
                public int is_Finish;
                public String booking_CheckIn_Date;
                public String booking_Leave_Date;
            }

            /**
             * A separate class from the top-level HotelInfoModel in this package; inside this file
             * the simple name resolves to this nested class.
             */
            public static class HotelInfoModel {

                public String hotel_Name;
                public String hotel_Address;
                public double detail_Position_X;
                public double detail_Position_Y;
            }

            public static class RoomInfoModel {

                public String room_Name;
            }
        }
    }
}
