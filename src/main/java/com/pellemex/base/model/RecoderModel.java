package com.pellemex.base.model;

import java.util.List;

/**
 * One page of the user's wallet records. withdrawal_Type 112 is a share reward (credit), 117 and
 * 118 are withdrawals. PageInfoBean is also built by the screen and sent as pageInfo.
 */
public class RecoderModel extends HttpsResult {

    public DataBean data;

    public static class DataBean {

        public List<ListBean> list;
        public PageInfoBean pageInfo;

        public static class PageInfoBean {

            public int pageIndex;
            public int pageCount;
        }

        public static class ListBean {

            public int withdrawal_Type;
            public int withdrawal_Amount;
            public String withdrawal_Time;
        }
    }
}
