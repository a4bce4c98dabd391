/*
 * Holds a parsed server answer: the common head from HttpsResult plus a list of per-order records.
 * Every field is private and has no setter, so values are read only through the getters.
 */
package com.pellemex.base.model;

import java.util.List;

/**
 * One page of the check-in (earning) records of the user's friends.
 */
public class CheckHotelModel extends HttpsResult {

    /**
     * Private with no setter, so nothing in the shown code assigns it; only reflection-based
     * parsing of the answer can fill it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String hotelName;
        private String hotelAddress;
        private String hotelImg;
        private String nickName;
        private String headImg;
        private String orderNum;
        private String orderState;
        private String number;
        private String money;
        /**
         * A whole number, while money beside it stays text, so the two amounts are read and shown
         * in different ways.
         */
        private int earningsMoney;
        /**
         * Both times are kept as the server's date text; DateUtils can turn them into display
         * forms such as "09-12".
         */
        private String checkinTime;
        private String addTime;

        public String getHotelName() {
            return hotelName;
        }

        public String getHotelAddress() {
            return hotelAddress;
        }

        public String getHotelImg() {
            return hotelImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getNumber() {
            return number;
        }

        public String getMoney() {
            return money;
        }

        public int getEarningsMoney() {
            return earningsMoney;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
