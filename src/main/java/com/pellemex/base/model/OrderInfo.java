/*
 * Groups one order's hotel, room and order record under data, along with a url and the booked
 * people as text. All fields are public and set directly.
 */
package com.pellemex.base.model;

/**
 * One order in detail, with its hotel (distance in metres from the position sent) and room.
 */
public class OrderInfo extends HttpsResult {

    public DataBean data;

    public static class DataBean {

        public HotelInfoBean hotelInfo;
        public RoomInfoBean roomInfo;
        public OrdersBean orders;
        public String url;
        public String booking_Peoples;

        public static class HotelInfoBean {

            public int hotel_Id;
            public String hotel_Name;
            public String hotel_Address;
            public String reception_Phone;
            public String renovation_Time;
            /**
             * A double, so the distance in metres can carry a fraction.
             */
            public double distance;
            public double detail_Position_X;
            public double detail_Position_Y;
        }

        public static class RoomInfoBean {

            public int room_Id;
            public String room_Name;
            public int same_Type;
        }

        public static class OrdersBean {

            public int order_Id;
            public String order_Number;
            public int hotel_Id;
            public int user_Id;
            public int booking_Num;
            /**
             * price and unit_Price are doubles, unlike the whole-number amounts in the earning
             * models.
             */
            public double price;
            public double unit_Price;
            public int order_State;
            public int order_Type;
            /**
             * Server date text; DateUtils.formatOrderDate turns it into "yyyy-MM-dd HH:mm".
             */
            public String order_Date;
            /**
             * DateUtils.daysBetween over the check-in and leave dates gives the night count as
             * text, or "" if either date is unreadable.
             */
            public String booking_CheckIn_Date;
            public String booking_Leave_Date;
        }
    }
}
