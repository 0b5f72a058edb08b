/*
 * Sends messages to android.util.Log under one tag, each level gated by its public flag so callers
 * can switch levels off at run time; String.valueOf turns a null message into the text null.
 */
package com.elnovik.ptm.utils;

import android.util.Log;

/**
 * 日志工具，allowX控制各级别是否输出
 */
public class LogUtil {

    private static final String TAG = "ptm";
    /**
     * logcat cuts a single entry at about 4 KB, so LogLong writes longer text in pieces of this
     * size.
     */
    private static final int LONG_CHUNK = 3000;

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowW = true;

    public static void d(String msg) {
        if (allowD) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (allowI) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg, Throwable tr) {
        if (allowI) {
            Log.i(TAG, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        if (allowW) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (allowE) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (allowE) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }

    public static void LogLong(String tag, String msg) {
        // Uses the caller's tag rather than TAG and is gated by allowD; a null message logs
        // nothing.
        if (allowD && msg != null) {
            for (int start = 0; start < msg.length(); start += LONG_CHUNK) {
                // With 7000 characters the pieces are 0 to 3000, 3000 to 6000 and 6000 to 7000;
                // Math.min trims the last piece.
                Log.d(tag, msg.substring(start, Math.min(msg.length(), start + LONG_CHUNK)));
            }
        }
    }
}
