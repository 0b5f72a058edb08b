/*
 * Stand-in for the NetEase chat-room demo's log helper (no registry serves it): logs through
 * android.util.Log at the level set by init and above.
 */
package com.netease.nim.chatroom.demo.base.util.log;

import android.util.Log;

public class LogUtil {

    private static String logDir;
    private static int level = Log.VERBOSE;

    /**
     * @param dir where the demo kept its log files; the stand-in writes to android.util.Log only
     * @param logLevel the lowest level logged, an android.util.Log constant
     */
    public static void init(String dir, int logLevel) {
        logDir = dir;
        level = logLevel;
    }

    public static void i(String tag, String msg) {
        if (Log.INFO >= level) {
            Log.i(tag, msg);
        }
    }
}
