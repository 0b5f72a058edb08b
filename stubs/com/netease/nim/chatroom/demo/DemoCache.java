/*
 * Stand-in for the NetEase chat-room demo's com.netease.nim.chatroom.demo.DemoCache (no registry
 * serves it): the app context and the logged-in IM account.
 */
package com.netease.nim.chatroom.demo;

import android.content.Context;

public class DemoCache {

    private static Context context;
    private static String account;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    /** The demo's avatar loader is not part of the stand-in; there is nothing to set up. */
    public static void initImageLoaderKit() {
    }
}
