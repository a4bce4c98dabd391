package com.pellemex.base.model;

/**
 * Answer whose data is a string: the hotel price token or the Alipay order string (empty for an SMS sent).
 */
public class PhoneCodeModel extends HttpsResult {

    public String data;
    public String responseDate;
}
