package com.pellemex.base;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Booking dates and the date texts the server sends. Server dates start with "yyyy-MM-dd",
 * optionally followed by a time ("HH:mm" or "HH:mm:ss", after a space or a "T"); anything after
 * that is ignored. All formats use the default locale and time zone.
 */
public class DateUtils {
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * The default check-in: now.
     */
    public static Date getCheckInDate() {
        return new Date();
    }

    /**
     * The default leave date: this time tomorrow.
     */
    public static Date getLeaveDate() {
        return getNextDay(getCheckInDate());
    }

    public static Calendar getNow() {
        return Calendar.getInstance();
    }

    /**
     * The same time one calendar day later.
     */
    public static Date getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Whether a location source is on: satellite (GPS) or network positioning.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Milliseconds of a server date, e.g. "2018-09-12" gives local midnight of that day.
     */
    public static long toMillis(String date) throws ParseException {
        if (date != null) {
            String text = date.trim().replace('T', ' ');
            for (String pattern : SERVER_PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern).parse(text).getTime();
                } catch (ParseException e) {
                    // try the next, shorter pattern
                }
            }
        }
        throw new ParseException("Unparseable date: \"" + date + "\"", 0);
    }

    /**
     * Whole calendar days from start to end as text, e.g. "2018-09-12" to "2018-09-14" gives "2"
     * and the same day gives "0"; the times of day are ignored. "" if either date is unreadable.
     */
    public static String daysBetween(String start, String end) {
        try {
            long startDay = startOfDay(toMillis(start));
            long endDay = startOfDay(toMillis(end));
            // Rounded, so a daylight saving change in between still counts as whole days.
            return String.valueOf(Math.round((endDay - startDay) / (double) DAY_MILLIS));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Month and day, e.g. "2018-09-12 14:30:00" gives "09-12".
     */
    public static String formatDate(String date) {
        return format(date, "MM-dd");
    }

    /**
     * The whole date, e.g. "2018-09-12T14:30:00" gives "2018-09-12".
     */
    public static String formatDay(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Date and time of an order, e.g. "2018-09-12 14:30:00" gives "2018-09-12 14:30".
     */
    public static String formatOrderDate(String date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Year and month of a renovation, e.g. "2016-05-01" gives "2016-05".
     */
    public static String formatRenovationDate(String date) {
        return format(date, "yyyy-MM");
    }

    /**
     * Date and time of a wallet record, e.g. "2018-09-12 14:30:00" gives "2018-09-12 14:30".
     */
    public static String formatTime(String date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * The whole date of a birthday, e.g. "1990-05-07 00:00:00" gives "1990-05-07".
     */
    public static String formatBirthday(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * "" for null or empty text; text that is not a server date is returned unchanged.
     */
    private static String format(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern).format(new Date(toMillis(date)));
        } catch (ParseException e) {
            return date;
        }
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
