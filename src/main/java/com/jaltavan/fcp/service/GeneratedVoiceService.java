/*
 * Loads the broadcast list for an institution as an asynchronous POST through BaseDaoNet and
 * parses it into HomePageInfoRadioInfo items. The typed overload maps a non-empty institution id
 * to broadCast.institution_id. The map overload adds the current login token when present and
 * platform_id before posting. Callback events are forwarded when a callback is given: transport
 * failures arrive as code 1, a non-1 response code as -1, and any exception during parsing or
 * delivery as 2.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedVoiceService extends BaseService {
    /**
     * A null or empty institution id sends the request with no broadCast.institution_id key rather
     * than failing.
     */
    public final void postGetBroadCastList(String institution_id,
                                           final ListResultServiceCallBack<HomePageInfoRadioInfo> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(institution_id)) {
            params.put("broadCast.institution_id", institution_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        postGetBroadCastList(params, callback);
    }

    /**
     * Mutates the given map, so callers must pass a writable one, and the keys it adds stay in the
     * map after the call.
     */
    public final void postGetBroadCastList(Map<String, String> params,
                                           final ListResultServiceCallBack<HomePageInfoRadioInfo> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        // The request is asynchronous, so these overrides run later and do nothing when callback
        // is null.
        BaseDaoNet.post(Contact.POST_G_BROADCAST_L, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long currentValue, long maxValue) {
                if (callback != null) {
                    callback.onLoading(currentValue, maxValue);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        // The raw body is logged through the app's LogUtil inside the try, so any
                        // exception from this line is reported as code 2 like a parse failure.
                        LogUtil.LogLong("GeneratedVoiceService", result.toString());
                        ListResultResponse<HomePageInfoRadioInfo> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<ListResultResponse<HomePageInfoRadioInfo>>() {
                                });
                        // Only code 1 counts as success and delivers the aaData list; code 0, for
                        // example, yields onFailed(-1, "code=0", "").
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        // Exceptions are logged through the library's LogUtil, not the app's
                        // LogUtil used above.
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
