/*
 * Stores and looks up chat user profiles (username, nickname, avatar URL) through the DemoHelper
 * singleton, logging what it stores or finds.
 */
package com.jaltavan.fcp.helpers;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.elnovik.ptm.utils.LogUtil;

public class EaseUserHelper {
    public static void saveEaseUser(String username,String nickname,String photoUrl){
        EaseUser easeUser = new EaseUser(username);
        easeUser.setNickname(nickname);
        easeUser.setAvatar(photoUrl);
        LogUtil.d("saveEaseUser,username:"+username+",nickname:"+nickname+",photoUrl:"+photoUrl);
        DemoHelper.getInstance().saveContact(easeUser);
    }

    public static void saveEaseUser(String username,boolean bSaveContact){
        // bSaveContact is not read; the call only fetches the user's info from DemoHelper and
        // discards it.
        DemoHelper.getInstance().getUserInfo(username);
    }

    public static EaseUser getEaseUser(String username){
        // DemoHelper is therefore asked twice for the same user; the result may be null, which is
        // logged and returned to the caller.
        saveEaseUser(username,false);
        EaseUser easeUser = DemoHelper.getInstance().getUserInfo(username);//使用username来获取nickname
        if(easeUser==null){
            LogUtil.d("getEaseUser,null");
        }else{
            LogUtil.d("getEaseUser,username:"+easeUser.getUsername()+",nickname:"+easeUser.getNickname()+",photoUrl:"+easeUser.getAvatar());
        }
        return easeUser;
    }
}
