/*
 * Stand-in for the NetEase chat-room demo's AuthPreferences (no registry serves it): the IM
 * account and token, kept in the app's preferences (DemoCache's context).
 */
package com.netease.nim.chatroom.demo.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.chatroom.demo.DemoCache;

public class AuthPreferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences("nim_auth", Context.MODE_PRIVATE);
    }
}
