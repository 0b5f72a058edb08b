/*
 * Key names under which a chat-room member's nickname and picture are stored as attributes.
 */
package com.jaltavan.fcp.base;

public class MessageConstant {
    /**
     * 环信聊天室中昵称属性
     */
    public static final String ATTIBUTE_KEY_NICKNAME = "ChatUserNick";
    /**
     * 环信聊天室中头像属性
     */
    public static final String ATTIBUTE_KEY_PICTURE = "ChatUserPic";
}
