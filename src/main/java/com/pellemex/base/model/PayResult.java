package com.pellemex.base.model;

import java.util.Map;

/**
 * An Alipay payment result: resultStatus ("9000" paid, "8000" pending, "6001" cancelled, other
 * codes failed), result (the signed answer) and memo, built from the result map.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
