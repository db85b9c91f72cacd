/*
 * Formats epoch milliseconds or a Date as text using a SimpleDateFormat pattern, and falls back to
 * a fixed pattern when formatting fails.
 */
package com.talbetia.repair.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String formatMillis(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern){
        try {
            // A malformed pattern makes the SimpleDateFormat constructor throw, so the catch below
            // formats with yyyy.MM.dd HH:mm instead.
            return new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
        }
    }
}
