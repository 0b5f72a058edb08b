/*
 * Reads this app's installed versionName from the PackageManager and gives "" when none can be
 * read.
 */
package com.jaltavan.fcp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本检查：读取已安装的版本名。
 */
public class CheckVersionUtil {

    /**
     * @return 本应用的 versionName，读取不到时为 ""
     */
    public static String getVerrsion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, so callers get "" for both that
            // case and a lookup failure.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("CheckVersionUtil", e.getMessage());
            return "";
        }
    }
}
