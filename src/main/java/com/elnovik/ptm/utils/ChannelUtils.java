/*
 * Reads a value from the application's manifest meta-data under CHANNEL_KEY, and returns null when
 * the bundle, the key or the package lookup is missing.
 */
package com.elnovik.ptm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取市场渠道（manifest里application的meta-data UMENG_CHANNEL），没有时返回null
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                // toString also accepts values that are not strings, such as a number parsed from
                // the manifest.
                return channel == null ? null : channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("", e);
        }
        return null;
    }
}
