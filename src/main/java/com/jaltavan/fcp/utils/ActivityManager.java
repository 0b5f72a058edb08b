/*
 * Keeps one process-wide stack of activities: screens register with addActivity, leave with
 * removeActivity when they close on their own, and finishAllActivity finishes whatever is still
 * registered and empties the stack.
 */
package com.jaltavan.fcp.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Stack;

/**
 * 记录登录、注册流程中打开的界面，注册完成后一并关闭。
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // removeAll with a singleton removes every occurrence, so an activity added twice is fully
        // dropped.
        activityStack.removeAll(Collections.singleton(activity));
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Null entries and activities already finishing are skipped, so finish is not
            // requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop so the stack empties even for skipped entries and holds no
        // references to finished activities.
        activityStack.clear();
    }
}
