/*
 * Tests whether a string matches a fixed phone-number pattern.
 */
package com.pellemex.base.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 判断输入手机号是否正确
     */
    public static boolean isPhoneNumber(String mobiles){
        // Pattern.matches needs the whole string to match: an optional + and digits, then 1, one
        // of 3, 4, 5 or 8, then nine digits; "13812345678" passes and "17012345678" fails.
        String regex1 = "(\\+\\d+)?1[3458]\\d{9}$";
        if (Pattern.matches(regex1,mobiles)){
            return true;
        }
        return false;
    }
}
