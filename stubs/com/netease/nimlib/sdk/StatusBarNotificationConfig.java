/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig (no
 * registry serves it): how new messages would be announced in the status bar. The stand-in
 * receives no messages, so it only keeps them.
 */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens. */
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    /** Uri string of the sound. */
    public String notificationSound;
}
