package com.pellemex.base.model;

/**
 * Answer whose data is a string: the SMS code, the hotel price token, or the Alipay order string.
 */
public class PhoneCodeModel extends HttpsResult {

    public String data;
    public String responseDate;
}
