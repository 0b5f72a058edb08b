/*
 * Adds app-specific preference entries on top of GeneratedPreferenceHelper: a first-launch flag,
 * the chosen skin index and the chosen organization stored as a JSON string, all read and written
 * through PreferenceUtil. LooksHelper uses the skin index as a list position.
 */
package com.jaltavan.fcp.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.GeneratedPreferenceHelper;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PreferenceUtil;

public class PreferenceHelper extends GeneratedPreferenceHelper {
    
    private static final String IS_FIRST_TIME_ENTER = "is_first_time_enter1.0.3";
    private static final String CHOOSED_LOOKS = "CHOOSED_LOOKS";
    private static final String CHOOSED_ORGANIZATION = "CHOOSED_ORGANIZATION";
    private static final String NICK_NAME = "NICK_NAME";




    public static Boolean getIsFirstTimeEnter(Context context){
        // Defaults to true when the key has never been written; setIsFirstTimeEnter can only store
        // false.
        return PreferenceUtil.getPreferenceBoolean(context, IS_FIRST_TIME_ENTER, true);
    }
    public static void setIsFirstTimeEnter(Context context){
        PreferenceUtil.setPreferenceBoolean(context, IS_FIRST_TIME_ENTER,false);
    }

    /**
     * 获取保存在本地的已经选择的组织
     */
    public static Organization getChoosedOrganization(Context mContext){
        Organization organization = null;
        String choosedOrganizationStr = PreferenceUtil.getPreferenceString(mContext,CHOOSED_ORGANIZATION,"");
        try{
            // An empty or missing string returns null; a parse failure is logged and also yields
            // null.
            if(!TextUtils.isEmpty(choosedOrganizationStr)){
                organization = JsonUtil.json2pojo(choosedOrganizationStr,Organization.class);
            }
        }catch (Exception e){
            LogUtil.e("",e);
        }
        if(TextUtils.isEmpty(choosedOrganizationStr)){
            organization = null;
        }
        return organization;
    }

    /**
     * 保存到本地保存
     */
    public static void setChoosedOrganization(Context mContext,Organization choosedOrganization){
        String choosedOrganizationStr = null;
        try{
            // If serialization throws, the null string is still passed to setPreferenceString.
            choosedOrganizationStr = JsonUtil.pojo2json(choosedOrganization);
        }catch (Exception e){
            LogUtil.e("",e);
        }
        PreferenceUtil.setPreferenceString(mContext,CHOOSED_ORGANIZATION,choosedOrganizationStr);
    }

    public static boolean hasChoosedOrganization(Context mContext){
        String choosedOrganizationStr = PreferenceUtil.getPreferenceString(mContext,CHOOSED_ORGANIZATION,"");
        // Checks only that a non-empty string is stored, not that it parses, so this can be true
        // while getChoosedOrganization returns null.
        return !TextUtils.isEmpty(choosedOrganizationStr);
    }

    /**
     * Defaults to index 0 when nothing has been saved; no range check is done here.
     */
    public static int getChooseLooks(Context mContext){
        //默认返回皮肤0
        return PreferenceUtil.getPreferenceInt(mContext,CHOOSED_LOOKS,0);
    }

    public static void setChooseLooks(Context mContext,int index){
        PreferenceUtil.setPreferenceInt(mContext,CHOOSED_LOOKS,index);
    }

}
