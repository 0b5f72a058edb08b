/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (no registry serves
 * it). Nothing is sent anywhere; the configuration is only kept.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    private static UMAnalyticsConfig config;
    private static boolean activityDurationTrack = true;

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }
}
