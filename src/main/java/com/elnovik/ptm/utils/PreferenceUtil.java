/*
 * Reads and writes typed values in one private SharedPreferences file, opened by name on each
 * call. Getters return the caller's default when the key is absent. Setters use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.elnovik.ptm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写本地配置，所有值存在同一个SharedPreferences文件里
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "ptm_preference";

    private static SharedPreferences getPreferences(Context context) {
        // Android caches the instance per file name, so repeated calls here reuse the same object.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        // Reading a key with a different type than it was stored with makes the getter throw
        // ClassCastException.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getPreferenceLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setPreferenceLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static float getPreferenceFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setPreferenceFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 清空上面所有方法共用的配置文件
     */
    public static void clearSharedPreferencesData(Context context) {
        // clear removes every key in the file, including keys written under the same file name by
        // other code.
        getPreferences(context).edit().clear().apply();
    }
}
