/*
 * Converts dp to whole pixels using the screen density.
 */
package com.jaltavan.fcp.utils;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
