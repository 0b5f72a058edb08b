/*
 * Turns incoming push broadcasts into EventBus events. onReceive accepts only the
 * notification-received and custom-message-received actions and takes the text from the matching
 * extra. It then parses the JSON extras with fastjson and posts one message object chosen by
 * push_type.
 */
package com.jaltavan.fcp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltavan.fcp.bean.event.PushActivityMessage;
import com.jaltavan.fcp.bean.event.PushCourseMessage;
import com.jaltavan.fcp.bean.event.PushOrganizationMessage;
import com.jaltavan.fcp.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的接收者：通知或自定义消息到达时，按附加字段（JSON）里的 push_type 转成
 * PushOrganizationMessage（机构）、PushCourseMessage（课程）或 PushActivityMessage（活动）发给首页。
 * 机构消息的 alert 取推送本身的提示文字。
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();

    /**
     * Values of the push_type key in the extras JSON, compared with equals. Any other value, or a
     * missing key, posts nothing.
     */
    public static final String PUSH_TYPE_ORGANIZATION = "1";
    public static final String PUSH_TYPE_COURSE = "2";
    public static final String PUSH_TYPE_ACTIVITY = "3";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // No extras means no text and no payload, so the broadcast is ignored.
        if (bundle == null) {
            return;
        }
        String alert;
        // A notification carries its text in EXTRA_ALERT and a custom message in EXTRA_MESSAGE.
        // Every other action returns before anything is parsed.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            alert = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        } else {
            return;
        }
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.d(TAG, "alert:" + alert + ",extras:" + extras);
        // Without extras there is no push_type to route on, so the text is only logged.
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        // Malformed JSON, or a field that cannot map onto the message class, throws here. The
        // catch logs it and the broadcast ends with nothing posted.
        try {
            JSONObject json = JSON.parseObject(extras);
            String pushType = json.getString("push_type");
            if (PUSH_TYPE_ORGANIZATION.equals(pushType)) {
                PushOrganizationMessage message = json.toJavaObject(PushOrganizationMessage.class);
                // The payload's own alert wins; the broadcast text is copied in only when that
                // alert is null or empty. For example, a custom message "New course" fills an
                // empty alert.
                if (TextUtils.isEmpty(message.getAlert())) {
                    message.setAlert(alert);
                }
                // onReceive runs on the main thread, so EventBus subscribers using the posting
                // thread also run there.
                EventBus.getDefault().post(message);
            } else if (PUSH_TYPE_COURSE.equals(pushType)) {
                EventBus.getDefault().post(json.toJavaObject(PushCourseMessage.class));
            } else if (PUSH_TYPE_ACTIVITY.equals(pushType)) {
                EventBus.getDefault().post(json.toJavaObject(PushActivityMessage.class));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "推送消息解析失败：" + e);
        }
    }
}
