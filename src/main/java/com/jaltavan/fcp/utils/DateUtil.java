/*
 * Formats string timestamps as "yyyy-MM-dd HH:mm" in the device's default time zone, from seconds
 * or from milliseconds.
 */
package com.jaltavan.fcp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳格式化
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * @param seconds 以秒计的时间戳（毫秒时间戳的前10位）
     */
    public static String timesOne(String seconds) {
        // The seconds are multiplied as a long: "1500000000" becomes 1500000000000 ms. Non-numeric
        // or null input throws NumberFormatException, and a new formatter per call avoids sharing
        // a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /**
     * @param millis 以毫秒计的时间戳
     */
    public static String time(String millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
