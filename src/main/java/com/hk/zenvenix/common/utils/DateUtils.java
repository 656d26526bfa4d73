/*
 * Converts between epoch milliseconds and formatted date strings in the device's default locale
 * and time zone, using "yyyy-MM-dd HH:mm:ss" as the default pattern.
 */
package com.hk.zenvenix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String convertTimestampToDateTime(long timestamp) {
        return timestamp2DateTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timestamp2DateTime(long milliSeconds, String dateFormat) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = new Date(milliSeconds);
        return sdf.format(date);
    }

    public static long date2timestamp(String date) {

        return date2timestamp(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long date2timestamp(String dateText, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = formatter.parse(dateText);
            if (date != null) return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable text yields 0, the same result as text naming the epoch instant itself.
        return 0;
    }
}
