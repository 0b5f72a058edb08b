/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (no registry serves it): an
 * in-process client. Login always succeeds and reports the LoginInfo it was given; the options,
 * the notification settings and the attachment parser are only kept.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static volatile LoginInfo loginInfo;
    private static boolean notificationOn;
    private static StatusBarNotificationConfig notificationConfig;
    private static MsgAttachmentParser attachmentParser;

    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            loginInfo = info;
            return new AbortableFuture<LoginInfo>() {
                @Override
                public void setCallback(RequestCallback<LoginInfo> callback) {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            };
        }
    };

    private static final MsgService MSG_SERVICE = new MsgService() {
        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            attachmentParser = parser;
        }
    };

    /**
     * @param info the saved login, logged in at once, or null
     */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = sdkOptions;
        loginInfo = info;
        if (sdkOptions != null) {
            notificationConfig = sdkOptions.statusBarNotificationConfig;
        }
    }

    /**
     * The service of the given type (AuthService or MsgService).
     */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        }
        if (clazz == MsgService.class) {
            return clazz.cast(MSG_SERVICE);
        }
        throw new IllegalArgumentException("no such service: " + clazz);
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
