/*
 * Static getters and setters that read and write single user profile and session values in the
 * preference store through PreferenceUtil, each bound to one fixed key. The class holds no state,
 * and every call goes straight to the store with the Context it is given. String values read back
 * as an empty string when the key is absent. The two integer values, last login and registration
 * time, use -1 as the absent marker and return it as null, and their setters ignore null.
 */
package com.jaltavan.fcp.service;

import android.content.Context;

import com.elnovik.ptm.utils.PreferenceUtil;

public class GeneratedPreferenceHelper {

	/**
	 * Uses "" as the default, so a caller cannot tell an unset key from one that holds an empty
	 * string; the other String getters below follow the same rule.
	 */
	public static final String getParentsSex(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "parents_sex", "");
	}

	/**
	 * Writes the value as given under the key; the String setters do not check for null or empty
	 * input before handing it to PreferenceUtil.
	 */
	public static final void setParentsSex(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "parents_sex", value);
	}

	public static final String getNickname(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "nickname", "");
	}

	public static final void setNickname(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "nickname", value);
	}

	public static final String getParentsName(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "parents_name", "");
	}

	public static final void setParentsName(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "parents_name", value);
	}

	public static final String getParentType(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "parent_type", "");
	}

	public static final void setParentType(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "parent_type", value);
	}

	/**
	 * Reads with -1 as the default and maps -1 to null. A stored 1500 returns 1500, and an unset
	 * key returns null; a value that was stored as -1 also reads back as null.
	 */
	public static final Integer getLastlogin(Context ctx) {
		int tmp = PreferenceUtil.getPreferenceInt(ctx, "last_login", -1);
		return tmp == -1 ? null : tmp;
	}

	/**
	 * A null argument writes nothing, so the earlier stored value stays in place and a null cannot
	 * clear it.
	 */
	public static final void setLastlogin(Context ctx, Integer value) {
		if (value != null) {
			PreferenceUtil.setPreferenceInt(ctx, "last_login", value);
		}
	}

	/**
	 * Uses the same -1 to null mapping as getLastlogin; for example, an unset key returns null and
	 * a stored 42 returns 42.
	 */
	public static final Integer getRegistTime(Context ctx) {
		int tmp = PreferenceUtil.getPreferenceInt(ctx, "regist_time", -1);
		return tmp == -1 ? null : tmp;
	}

	/**
	 * Like setLastlogin, a null value leaves the stored registration time unchanged.
	 */
	public static final void setRegistTime(Context ctx, Integer value) {
		if (value != null) {
			PreferenceUtil.setPreferenceInt(ctx, "regist_time", value);
		}
	}

	/**
	 * Returns "" when no token has been saved, so callers can test it with an emptiness check
	 * rather than a null check.
	 */
	public static final String getLoginToken(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "login_token", "");
	}

	public static final void setLoginToken(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "login_token", value);
	}

	public static final String getAddress(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "address", "");
	}

	public static final void setAddress(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "address", value);
	}

	public static final String getStatus(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "status", "");
	}

	public static final void setStatus(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "status", value);
	}

	public static final String getMemo(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "memo", "");
	}

	public static final void setMemo(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "memo", value);
	}

	public static final String getCity(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "city", "");
	}

	public static final void setCity(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "city", value);
	}

	public static final String getProvince(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "province", "");
	}

	public static final void setProvince(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "province", value);
	}

	public static final String getUserId(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "userId", "");
	}

	public static final void setUserId(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "userId", value);
	}

	public static final String getMobile(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "mobile", "");
	}

	public static final void setMobile(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "mobile", value);
	}

	public static final String getImgUrl(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "img_url", "");
	}

	public static final void setImgUrl(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "img_url", value);
	}

	public static final String getPassword(Context ctx) {
		return PreferenceUtil.getPreferenceString(ctx, "password", "");
	}

	public static final void setPassword(Context ctx, String value) {

		PreferenceUtil.setPreferenceString(ctx, "password", value);
	}
}
