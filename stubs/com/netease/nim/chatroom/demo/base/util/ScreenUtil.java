/*
 * Stand-in for the NetEase chat-room demo's ScreenUtil (no registry serves it): the screen width
 * in pixels, known after init.
 */
package com.netease.nim.chatroom.demo.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int screenWidth;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }
}
