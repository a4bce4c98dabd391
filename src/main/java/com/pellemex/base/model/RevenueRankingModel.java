/*
 * Holds the ranking answer under data: the user's own head image, nickname, rank and earnings
 * beside a list of ranked entries, all read through getters.
 */
package com.pellemex.base.model;

import java.util.List;

/**
 * The earnings ranking: the user's own place, and one page of ranked users.
 */
public class RevenueRankingModel extends HttpsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userHeadImg;
        private String userNickName;
        /**
         * The user's own rank; each entry in list carries its own rank field, separate from its
         * position in the list.
         */
        private int rank;
        private int earingMoney;
        private List<ListBean> list;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public int getRank() {
            return rank;
        }

        public int getEaringMoney() {
            return earingMoney;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int rank;
            private String userName;
            private String userImg;
            /**
             * A whole number, like the user's own earingMoney.
             */
            private int earningSum;

            public int getRank() {
                return rank;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getEarningSum() {
                return earningSum;
            }
        }
    }
}
