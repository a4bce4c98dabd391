/*
 * Lists the promotion tasks under data, each with an id, money, target and finish flag, all kept
 * as text and read through getters.
 */
package com.pellemex.base.model;

import java.util.List;

/**
 * The promotion tasks. isFinish is "1" once the task's reward was claimed.
 */
public class TaskInfoModel extends HttpsResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String money;
        private String target;
        /**
         * Text, not a boolean, so it has to be compared with the string "1".
         */
        private String isFinish;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getTarget() {
            return target;
        }

        public String getIsFinish() {
            return isFinish;
        }
    }
}
