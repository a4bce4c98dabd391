package com.pellemex.futurehotelclient.model;

/**
 * The booking record sent as JSON when an order is made or paid.
 */
public class ValueOrderModel {

    public static class DataModel {

        public static class ListDetailModel {

            public static class OrdersModel {
                public int order_Id;
                public int user_Id;
                public int hotel_Id;
                public String price;
                public String booking_Num;
                public String booking_CheckIn_Date;
                public String booking_Leave_Date;
                public String order_Type;
                public int pay_Type;
            }
        }
    }
}
