/*
 * Stand-in for the NetEase chat-room demo's AppCrashHandler (no registry serves it). The
 * stand-in leaves crashes to the default handler; getInstance only hands out the one instance.
 */
package com.netease.nim.chatroom.demo.base.util.crash;

import android.content.Context;

public class AppCrashHandler {

    private static AppCrashHandler instance;

    private AppCrashHandler() {
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler();
        }
        return instance;
    }
}
