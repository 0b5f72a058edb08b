/*
 * Stamps a chat message with the current user's id, name and avatar URL, read from
 * PreferenceHelper and stored as message attributes.
 */
package com.jaltavan.fcp.helpers;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.elnovik.ptm.utils.LogUtil;

public class EaseMessageHelper {

    /**
     * 给消息添加三个属性
     * ChatUserId-当前用户的id
     * ChatUserNick-当前用户的名字
     * ChatUserPic-当前用户的头像
     */
    public static void addProperties(EMMessage message, Context mContext) {

        // Any failure while reading or setting is logged and swallowed; attributes set before it
        // stay on the message and the rest are skipped.
        try {
            message.setAttribute("ChatUserId", PreferenceHelper.getUserId(mContext));
            message.setAttribute("ChatUserNick", PreferenceHelper.getParentsName(mContext));
            message.setAttribute("ChatUserPic", PreferenceHelper.getImgUrl(mContext));
            LogUtil.e("给message添加属性");
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }
}
