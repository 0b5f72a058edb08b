package com.elnovik.ptm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * 应用的基类，持有Application实例
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Set in onCreate, before the subclass does its own work there. Subclasses may hide this
     * method with one of their own.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 根据pid取得进程名，找不到时返回null
     */
    protected String getAppName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
