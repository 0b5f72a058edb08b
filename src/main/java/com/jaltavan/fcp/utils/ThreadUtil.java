/*
 * Reports whether the calling thread is the main thread by comparing the main looper with the
 * current thread's looper. It logs the result, prefixed with componentName when that is non-empty.
 */
package com.jaltavan.fcp.utils;

import android.os.Looper;
import android.text.TextUtils;

public class ThreadUtil {
    /**
     * Checks whether the current thread is the main/UI
     * thread.
     */
    public static final boolean isMainThread(String componentName) {
        boolean isMainThread;
        // myLooper() is null on threads without a looper, and equals(null) is false, so those
        // threads count as not main.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            //是主线程判断
            if (!TextUtils.isEmpty(componentName)) {
                com.elnovik.ptm.utils.LogUtil.i(componentName + " Current Thread is UIThread/MainThread");
            } else {
                com.elnovik.ptm.utils.LogUtil.i("Current Thread is UIThread/MainThread");
            }
            isMainThread = true;
        } else {
            //子线程判断
            if (!TextUtils.isEmpty(componentName)) {
                com.elnovik.ptm.utils.LogUtil.i(componentName + " Current Thread not UIThread/MainThread");
            } else {
                com.elnovik.ptm.utils.LogUtil.i("Current Thread not UIThread/MainThread");
            }
            isMainThread = false;
        }
        return isMainThread;
    }
}
