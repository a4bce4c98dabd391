/*
 * Holds the three earning totals (today, overall and withdrawn) under data, exposed through
 * getters only.
 */
package com.pellemex.base.model;

/**
 * The user's earning totals, as text ready to show.
 */
public class IncomeStatisticsModel extends HttpsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text rather than numbers, so the values are shown as sent, with no rounding or
         * formatting.
         */
        private String todayEarning;
        private String totalEarning;
        private String withdrawEarning;

        public String getTodayEarning() {
            return todayEarning;
        }

        public String getTotalEarning() {
            return totalEarning;
        }

        public String getWithdrawEarning() {
            return withdrawEarning;
        }
    }
}
