/*
 * Formats the current moment as text with a pattern the caller supplies to SimpleDateFormat.
 */
package com.pellemex.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static  String tag = DateUtils.class.getSimpleName();

    public static String formatNow(String pattern){
        // A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }

}
