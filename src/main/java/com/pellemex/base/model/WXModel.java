package com.pellemex.base.model;

/**
 * WeChat prepay fields that the app hands to the WeChat SDK as a PayReq.
 */
public class WXModel extends HttpsResult {

    public DataBean data;

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public long timestamp;
        public String sign;
    }
}
