/*
 * Stand-in for the NetEase chat-room demo's UserPreferences (no registry serves it): the IM
 * notification settings of this run. Notifications are on; the status bar settings are null
 * until set.
 */
package com.netease.nim.chatroom.demo.im.config;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {

    private static StatusBarNotificationConfig statusConfig;

    public static boolean getNotificationToggle() {
        return true;
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        return statusConfig;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}
