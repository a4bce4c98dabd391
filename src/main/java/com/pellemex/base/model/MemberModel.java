/*
 * Carries a list of entries with a phone number, reg_Date, two int counts and an untyped city,
 * through plain accessors. Field for field it matches FansModel's entry and lacks the userImg that
 * MemberListModel's entry has.
 */
package com.pellemex.base.model;

import java.util.List;

public class MemberModel extends HttpsResult {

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
        private int fansNum;
        private int memberNum;
        /**
         * Declared Object, so its runtime type is whatever was stored through setCity; cast or
         * check it before treating it as a String.
         */
        private Object city;

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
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
    }
}
