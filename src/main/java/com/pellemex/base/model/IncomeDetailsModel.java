/*
 * Carries one page of earning records, each with a user's name, picture, whole-number sum and
 * time, read through getters over private fields.
 */
package com.pellemex.base.model;

import java.util.List;

/**
 * One page of earning records of a given type.
 */
public class IncomeDetailsModel extends HttpsResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String userImg;
        /**
         * An int, so an earning with a fraction cannot be held here.
         */
        private int earningSum;
        private String addTime;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getEarningSum() {
            return earningSum;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
