/*
 * Gives typed static accessors over PreferenceUtil for the signed-in user's profile and session
 * values, each pairing a getter and a setter on one fixed key string. Callers pass a Context on
 * each call, and all values go to the store that PreferenceUtil manages for that context. String
 * getters return "" when a key is absent, so callers cannot tell a missing value from a stored
 * empty string. The two Integer properties use -1 as an "absent" sentinel and translate it to and
 * from null.
 */
package com.jaltavan.fcp;

import android.content.Context;

import com.elnovik.ptm.utils.PreferenceUtil;

 public class GeneratedPreferenceHelper {

        /**
         * Returns "" rather than null when nothing has been stored under "mobile". The other
         * String getters below follow the same pattern with their own keys.
         */
        public final static String getMobile(Context context) {
        return PreferenceUtil.getPreferenceString(context, "mobile", "");
    }
    /**
     * Passes the value straight through to PreferenceUtil, and the string setters below all do the
     * same. What a null value does here depends on PreferenceUtil.
     */
    public final static void setMobile(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "mobile", value);
    }
        public final static String getParentsSex(Context context) {
        return PreferenceUtil.getPreferenceString(context, "parents_sex", "");
    }
    public final static void setParentsSex(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "parents_sex", value);
    }
        public final static String getLoginToken(Context context) {
        return PreferenceUtil.getPreferenceString(context, "login_token", "");
    }
    public final static void setLoginToken(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "login_token", value);
    }
        /**
         * Reads with -1 as the default and maps -1 to null. An unset key and a stored -1 therefore
         * both come back as null, and any other int is returned boxed.
         */
        public final static java.lang.Integer getRegistTime(Context context) {
        int tmp = PreferenceUtil.getPreferenceInt(context, "regist_time", -1);
        return tmp == -1 ? null : tmp;
    }
    /**
     * A null value writes nothing, so the previously stored number stays in place. Storing -1 is
     * accepted but reads back as null through getRegistTime.
     */
    public final static void setRegistTime(Context context, java.lang.Integer value) {
        if (value != null) {
        PreferenceUtil.setPreferenceInt(context, "regist_time", value);
        }
    }
        public final static String getNickname(Context context) {
        return PreferenceUtil.getPreferenceString(context, "nickname", "");
    }
    public final static void setNickname(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "nickname", value);
    }
        public final static String getImgUrl(Context context) {
        return PreferenceUtil.getPreferenceString(context, "img_url", "");
    }
    public final static void setImgUrl(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "img_url", value);
    }
        /**
         * Uses the same -1 to null mapping as getRegistTime, under the key "last_login".
         */
        public final static java.lang.Integer getLastlogin(Context context) {
        int tmp = PreferenceUtil.getPreferenceInt(context, "last_login", -1);
        return tmp == -1 ? null : tmp;
    }
    /**
     * As with setRegistTime, null leaves the stored value unchanged, and -1 reads back as null.
     */
    public final static void setLastlogin(Context context, java.lang.Integer value) {
        if (value != null) {
        PreferenceUtil.setPreferenceInt(context, "last_login", value);
        }
    }
        public final static String getProvince(Context context) {
        return PreferenceUtil.getPreferenceString(context, "province", "");
    }
    public final static void setProvince(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "province", value);
    }
        public final static String getParentType(Context context) {
        return PreferenceUtil.getPreferenceString(context, "parent_type", "");
    }
    public final static void setParentType(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "parent_type", value);
    }
        public final static String getAddress(Context context) {
        return PreferenceUtil.getPreferenceString(context, "address", "");
    }
    public final static void setAddress(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "address", value);
    }
        public final static String getParentsName(Context context) {
        return PreferenceUtil.getPreferenceString(context, "parents_name", "");
    }
    public final static void setParentsName(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "parents_name", value);
    }
        public final static String getStatus(Context context) {
        return PreferenceUtil.getPreferenceString(context, "status", "");
    }
    public final static void setStatus(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "status", value);
    }
        public final static String getMemo(Context context) {
        return PreferenceUtil.getPreferenceString(context, "memo", "");
    }
    public final static void setMemo(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "memo", value);
    }
        /**
         * Keeps the lowercase method name and the key "accid" exactly as stored. Renaming either
         * breaks reads of values already saved.
         */
        public final static String getaccid(Context context) {
        return PreferenceUtil.getPreferenceString(context, "accid", "");
    }
    public final static void setaccid(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "accid", value);
    }
        public final static String getToken(Context context) {
        return PreferenceUtil.getPreferenceString(context, "token", "");
    }
    public final static void setToken(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "token", value);
    }
        public final static String getCity(Context context) {
        return PreferenceUtil.getPreferenceString(context, "city", "");
    }
    public final static void setCity(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "city", value);
    }
        /**
         * The key is "userId" in camel case, unlike the snake_case keys above. Existing stored
         * data depends on this exact spelling.
         */
        public final static String getUserId(Context context) {
        return PreferenceUtil.getPreferenceString(context, "userId", "");
    }
    public final static void setUserId(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "userId", value);
    }
        public final static String getPassword(Context context) {
        return PreferenceUtil.getPreferenceString(context, "password", "");
    }
    public final static void setPassword(Context context, String value) {
        PreferenceUtil.setPreferenceString(context, "password", value);
    }
    }
