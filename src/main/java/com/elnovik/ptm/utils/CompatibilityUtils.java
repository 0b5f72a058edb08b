/*
 * True on KitKat (API 19) and later.
 */
package com.elnovik.ptm.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class CompatibilityUtils {

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
