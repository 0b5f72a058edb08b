/*
 * Stand-in for the Hyphenate (easemob) demo's com.hyphenate.chatuidemo.DemoHelper (no registry
 * serves it): the stack of open activities, the contacts' names and avatars, and logout.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemoHelper {

    private static final DemoHelper INSTANCE = new DemoHelper();

    private final List<Activity> activityList = new ArrayList<>();
    private final Map<String, EaseUser> contacts = new HashMap<>();
    private Context appContext;

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Puts a newly created activity on top of the stack.
     */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public synchronized void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    /**
     * The saved contact, or null when there is none for username.
     */
    public synchronized EaseUser getUserInfo(String username) {
        return contacts.get(username);
    }
}
