/*
 * Holds the promotion centre answer under data, read through getters over private fields. Most
 * values are text; the count and the fan number are whole numbers.
 */
package com.pellemex.base.model;

/**
 * The user's promotion centre: totals, rank and percentage as text, isVest "1" for a VIP.
 */
public class UserCenterModel extends HttpsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userHeadImg;
        private String userNickName;
        private String earingMoney;
        private int totalcount;
        private int fansNum;
        private String totalmoney;
        /**
         * Text here but an int in RevenueRankingModel, so the two ranks cannot be compared without
         * parsing.
         */
        private String rank;
        private String percentage;
        /**
         * A text flag compared with "1" rather than a boolean.
         */
        private String isVest;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getEaringMoney() {
            return earingMoney;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public int getFansNum() {
            return fansNum;
        }

        public String getTotalmoney() {
            return totalmoney;
        }

        public String getRank() {
            return rank;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getIsVest() {
            return isVest;
        }
    }
}
