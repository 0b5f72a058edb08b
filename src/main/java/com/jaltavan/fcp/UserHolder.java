/*
 * Keeps the signed-in user's profile as one cached UserInfo mirrored in SharedPreferences through
 * PreferenceHelper, with preferences as the source of truth: getCurrentUserInfo reloads the cached
 * object from them, setCurrentUserInfo writes a user to both, and reset clears preferences and
 * drops the cache. Every method uses MyApplication.getInstance() as its Context, so each needs the
 * main process's onCreate to have run.
 */
package com.jaltavan.fcp;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavan.fcp.bean.UserInfo;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PreferenceUtil;

/**
 * 本地缓存用户的信息
 */
public class UserHolder {

    /**
     * 用户个人信息
     */
    protected UserInfo userInfo;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed holder
     * to other threads.
     */
    private static volatile UserHolder userHolder;

    private UserHolder() {
    }

    public static final UserHolder getInstance() {
        if (userHolder == null) {
            synchronized (UserHolder.class) {
                if (userHolder == null) {
                    userHolder = new UserHolder();
                }
            }
        }

        return userHolder;
    }
    

    /**
     * 重置
     */
    public synchronized void reset() {
    	// Afterwards userInfo is null, so the next getCurrentUserInfo creates a new object, and a
    	// reference held from before is no longer the one setCurrentUserInfo accepts by default.
    	PreferenceUtil.clearSharedPreferencesData(MyApplication.getInstance());
        userInfo = null;
    }

    public boolean isLogined() {
    	Context context = MyApplication.getInstance();
        // A null or empty stored token counts as logged out.
        return !TextUtils.isEmpty(PreferenceHelper.getLoginToken(context));
    }

    /**
     * 获取当前用户信息
     * 
     * @return 当前用户信息
     */
    public UserInfo getCurrentUserInfo() {
    	Context context = MyApplication.getInstance();
    	// The same object is returned on every call and its eleven fields are overwritten from
    	// preferences each time, so unsaved edits a caller made to it are lost on the next call.
    	if (userInfo==null) {
    		userInfo = new UserInfo();
		}
    	userInfo.setParents_name(PreferenceHelper.getParentsName(context));
    	userInfo.setUser_id(PreferenceHelper.getUserId(context));
    	userInfo.setParents_sex(PreferenceHelper.getParentsSex(context));
    	userInfo.setMobile(PreferenceHelper.getMobile(context));
    	userInfo.setAddress(PreferenceHelper.getAddress(context));
    	userInfo.setPassword(PreferenceHelper.getPassword(context));
    	userInfo.setProvince(PreferenceHelper.getProvince(context));
    	userInfo.setCity(PreferenceHelper.getCity(context));
    	userInfo.setImg_url(PreferenceHelper.getImgUrl(context));
    	userInfo.setLogin_token(PreferenceHelper.getLoginToken(context));
    	userInfo.setNick_name(PreferenceHelper.getNickname(context));
        return userInfo;
    }

    /**
     * 更新用户数据 必须要调用get到的UserInfo更新
     * 
     * @param user
     */
    public void setCurrentUserInfo(UserInfo user) {
        setCurrentUserInfo(user, false);
    }

    /**
     * Dereferences userInfo directly, so getCurrentUserInfo or setCurrentUserInfo must have
     * created it first.
     */
    public void setNickName(String nickName){
    	Context context = MyApplication.getInstance();
    	PreferenceHelper.setNickname(context, nickName);
    	userInfo.setNick_name(nickName);
    }
    
    /**
     * 更新用户数据
     * 
     * @param user
     * @param allowUpdate
     *            是否允许传入非UserHolder get到的UserInfo
     */
    public void setCurrentUserInfo(UserInfo user, boolean allowUpdate) {
        // Identity check, not equals: with allowUpdate false, the object returned by
        // getCurrentUserInfo passes, while a new UserInfo holding the same values throws.
        if (!allowUpdate && userInfo != user) {
        	LogUtil.e("更新数据只能用UserHolder get到的UserInfo更新");
            throw new RuntimeException("更新数据只能用UserHolder get到的UserInfo更新 " + "或者 force");
        }

        Context context = MyApplication.getInstance();
    	PreferenceHelper.setParentsName(context, user.getParents_name());
        PreferenceHelper.setUserId(context, user.getUser_id());
        PreferenceHelper.setParentsSex(context, user.getParents_sex());
        PreferenceHelper.setMobile(context, user.getMobile());
        PreferenceHelper.setAddress(context, user.getAddress());
        PreferenceHelper.setPassword(context, user.getPassword());
        PreferenceHelper.setProvince(context, user.getProvince());
        PreferenceHelper.setCity(context, user.getCity());
        PreferenceHelper.setImgUrl(context, user.getImg_url());
        PreferenceHelper.setLoginToken(context, user.getLogin_token());
        PreferenceHelper.setNickname(context, user.getNick_name());

        // Fields are copied into the cached object rather than storing user, so an outside object
        // passed with allowUpdate true never becomes the cached instance.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setParents_name(user.getParents_name());
        userInfo.setUser_id(user.getUser_id());
        userInfo.setParents_sex(user.getParents_sex());
        userInfo.setMobile(user.getMobile());
        userInfo.setAddress(user.getAddress());
        userInfo.setPassword(user.getPassword());
        userInfo.setProvince(user.getProvince());
        userInfo.setCity(user.getCity());
        userInfo.setImg_url(user.getImg_url());
        userInfo.setLogin_token(user.getLogin_token());
        userInfo.setNick_name(user.getNick_name());
    }

}
