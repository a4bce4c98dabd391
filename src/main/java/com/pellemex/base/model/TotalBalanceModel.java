/*
 * Wraps a single entry, not a list, of four int figures (todayEarning, totalEarning, earningRecord
 * and withdrawEarning), each with a plain getter and setter.
 */
package com.pellemex.base.model;

public class TotalBalanceModel extends HttpsResult {

    /**
     * Null until setData is called, so getData().getTodayEarning() throws a NullPointerException
     * before then.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Ints hold whole numbers only and read 0 when never set.
         */
        private int todayEarning;
        private int totalEarning;
        private int earningRecord;
        private int withdrawEarning;

        public int getWithdrawEarning() {
            return withdrawEarning;
        }

        public void setWithdrawEarning(int withdrawEarning) {
            this.withdrawEarning = withdrawEarning;
        }

        public int getTodayEarning() {
            return todayEarning;
        }

        public void setTodayEarning(int todayEarning) {
            this.todayEarning = todayEarning;
        }

        public int getTotalEarning() {
            return totalEarning;
        }

        public void setTotalEarning(int totalEarning) {
            this.totalEarning = totalEarning;
        }

        public int getEarningRecord() {
            return earningRecord;
        }

        public void setEarningRecord(int earningRecord) {
            this.earningRecord = earningRecord;
        }
    }
}
