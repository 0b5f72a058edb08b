/*
 * Thin wrappers over android.util.Log, including a debug variant that splits long text into
 * several lines.
 */
package com.jaltavan.fcp.utils;

import android.util.Log;

/**
 * 带 tag 的日志。LogLong 把过长的内容分段输出（logcat 单条约 4K 会被截断）。
 */
public class LogUtil {

    private static final int MAX_LENGTH = 3000;

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void LogLong(String tag, String msg) {
        String text = String.valueOf(msg);
        // Text is cut into MAX_LENGTH pieces: 7000 chars log as 0–3000, 3000–6000 and 6000–7000.
        // An empty message logs nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
