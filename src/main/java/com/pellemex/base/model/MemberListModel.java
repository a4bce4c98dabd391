/*
 * Carries a list of entries, each with a phone number, a reg_Date string, fansNum and memberNum
 * counts, a city and userImg, read and written through plain accessors without validation. Its
 * entry has the same fields and types as FansListModel's, so code that maps one can follow the
 * same steps for the other.
 */
package com.pellemex.base.model;

import java.util.List;

public class MemberListModel extends HttpsResult {

    /**
     * Stays null until setData runs, so callers must check it before iterating.
     */
    private List<DataBean> data;



    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String phone_Number;
        private String reg_Date;
        /**
         * Unset counts read 0, since int fields cannot be null.
         */
        private int fansNum;
        private int memberNum;
        private String city;
        private String userImg;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public String getPhone_Number() {
            return phone_Number;
        }

        public void setPhone_Number(String phone_Number) {
            this.phone_Number = phone_Number;
        }

        public String getReg_Date() {
            return reg_Date;
        }

        public void setReg_Date(String reg_Date) {
            this.reg_Date = reg_Date;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }
    }
}
