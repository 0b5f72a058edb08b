/*
 * Static navigation helpers: one sends the user to the login screen on a not-logged-in signal, the
 * other opens the order list with a status passed as an intent extra.
 */
package com.jaltavan.fcp.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.activity.LoginActivity;
import com.jaltavan.fcp.activity.MyOrderActivity;
import com.elnovik.ptm.utils.LogUtil;

public class ActivityHelper {

    /**
     * 转到登录页面
     */
    public static void goToLoginActivityIfNecessary(Activity activity, String showMessage) {
        // Only the exact string NOT_LOGIN triggers the redirect; a null, empty or any other
        // message leaves the activity alone.
        if (!TextUtils.isEmpty(showMessage) && showMessage.equals("NOT_LOGIN")) {
            try {
                // A logout failure is logged and swallowed, so the redirect still happens.
                MyApplication.getInstance().onLogout();
            }catch (Exception e){
                LogUtil.e("",e);
            }
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
    /**
     * 转到我的订单页面
     */
    public static void goToMyOrderActivity(Activity activity, String status) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("STATUS", status);
        activity.startActivity(intent);
    }


}
