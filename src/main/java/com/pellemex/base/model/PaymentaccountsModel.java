package com.pellemex.base.model;

import java.util.List;

/**
 * The user's bound payment accounts: account_Type 84 is Alipay, 85 is WeChat.
 */
public class PaymentaccountsModel extends HttpsResult {

    public List<DataBean> data;

    public static class DataBean {

        public int account_Type;
        public String account_Number;
        public String union_Id;
    }
}
