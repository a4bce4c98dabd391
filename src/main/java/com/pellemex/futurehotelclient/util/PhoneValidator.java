/*
 * Holds one shared PhoneValidator whose isPhoneNumber passes the string straight to the base
 * library's PhoneUtils rule and returns its answer.
 */
package com.pellemex.futurehotelclient.util;

import com.pellemex.base.utils.PhoneUtils;

public class PhoneValidator {
    private static final PhoneValidator INSTANCE = new PhoneValidator();

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    /**
     * The base library's phone-number rule (PhoneUtils.isPhoneNumber).
     */
    public boolean isPhoneNumber(String phone) {
        return PhoneUtils.isPhoneNumber(phone);
    }
}
