/*
 * Date and time helpers: a relative "time ago" label in Chinese, parsing and checking of the
 * server's UTC timestamp format, and fixed-pattern formatting of dates and durations. Only the
 * server parser reuses a formatter, cached per thread; the other formatters build a new
 * SimpleDateFormat on each call.
 */
package com.elnovik.ptm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间转换工具类
 *
 */
public class TimeUtils {

    public static final int SECONDS_IN_ONE_MINUTE = 60;
    public static final int SECONDS_IN_ONE_HOUR = 60 * SECONDS_IN_ONE_MINUTE;
    public static final int SECONDS_IN_ONE_DAY = 24 * SECONDS_IN_ONE_HOUR;



    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * One parser per thread, because a SimpleDateFormat cannot be shared across threads.
     */
    static ThreadLocal<SimpleDateFormat> simpleDateFormatThreadLocal = new ThreadLocal<>();

    /**
     * 把时间转成"刚刚"、"x分钟前"之类的相对时间字串，始终以当前系统时间为准
     */
    public static String prettyTime(long now,long time) {

        // The passed-in now is overwritten with the system clock, so only time affects the result.
        now = System.currentTimeMillis();



        // Elapsed whole seconds; a future time gives a negative value and falls into the first
        // branch.
        long interval = (now - time) / 1000;

        if (interval < SECONDS_IN_ONE_MINUTE) {
            return "刚刚";
        }

        if (interval >= SECONDS_IN_ONE_MINUTE && interval < SECONDS_IN_ONE_HOUR) {
            return interval / SECONDS_IN_ONE_MINUTE + "分钟前";
        }

        if (interval >= SECONDS_IN_ONE_HOUR && interval < SECONDS_IN_ONE_DAY) {
            return interval / SECONDS_IN_ONE_HOUR + "小时前";
        }

        // Example: 200,000 seconds divides to 2 days and prints as 2天前; only intervals of a day or
        // more reach here.
        if (interval / SECONDS_IN_ONE_DAY == 1) {
            return "1天前";
        } else {
            return interval / SECONDS_IN_ONE_DAY + "天前";
        }


    }

    /**
     * 按服务器时间格式解析时间字串
     */
    public final static Date parseToUTCinServerFormat(String time) throws ParseException {
        if (simpleDateFormatThreadLocal.get() == null) {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT);
            // The UTC zone makes the literal Z suffix be read as UTC time.
            serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            simpleDateFormatThreadLocal.set(serverFormat);
        }
        return simpleDateFormatThreadLocal.get().parse(time);
    }

    /**
     * 快速测试服务器提交过来的时间字串格式是否正确
     * 如：2014-05-16T08:40:34.409Z
     */
    public final static boolean isTimeFromServerValid(String time) {

        boolean result = false;

        Pattern pattern = null;
        Matcher m = null;

        // A cheap length check skips the regex for any string that is not exactly 24 characters
        // long.
        if (time.length() == 24) {
            pattern = Pattern.compile("^[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]T[0-9][0-9]:[0-9][0-9]:[0-9][0-9].[0-9][0-9][0-9]Z$");
            m = pattern.matcher(time);
            if (m.matches()) {
                result = true;
            }
        }

        return result;
    }


    public final static String getHM(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    public final static String getMD(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    public final static String getMDHM(Date date) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    public final static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public final static String long2MMSS(long time) {
        // Example: 125,000 ms gives 125 s, which is 2 minutes with 5 seconds left, printed as 2:5
        // with no zero padding.
        long s = time / 1000;
        long mins = s / 60;
        s -= mins * 60;
        return mins + ":" + s;
    }
}
