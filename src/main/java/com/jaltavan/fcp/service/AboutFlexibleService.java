/*
 * Wraps two POST calls in one pattern. Each builds a form map from its non-empty arguments, the
 * current login token and a fixed platform_id, sends it through BaseDaoNet.post, and relays
 * AjaxCallBack events to a ServiceCallBack. On success the response string is parsed with Jackson
 * into FlexibleList or FlexibleDetail. The result is accepted only when code is 1 (list) or status
 * is true (detail). Every relay checks for a null callback, so a null callback still sends the
 * request but discards its outcome.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.result.FlexibleDetail;
import com.jaltavan.fcp.bean.result.FlexibleList;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 场馆活动：活动列表（code/aaData）和活动详情（status/msg/body）。
 * 失败码与其他 service 相同：1 网络，-1 服务端拒绝，2 解析失败。
 */
public class AboutFlexibleService extends BaseService {

    /**
     * 场馆活动列表
     *
     * @param institution_id 场馆编号
     * @param status         活动状态
     * @param activity_title 活动标题（为空时不按标题筛选）
     */
    public final void postGetFlexibleList(String institution_id, String status, String activity_title,
                                          final ServiceCallBack<FlexibleList> callback) {
        // Keys use the activityInfo. prefix, and null or empty arguments are left out. Passing all
        // three empty therefore asks for the list with none of those filters.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(institution_id)) {
            params.put("activityInfo.institution_id", institution_id);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("activityInfo.status", status);
        }
        if (!TextUtils.isEmpty(activity_title)) {
            params.put("activityInfo.activity_title", activity_title);
        }
        // The token is read from UserHolder; a null or empty token is omitted, so the request goes
        // out without token_value.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        // Sent on every call, whatever the arguments.
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_FLEXIBLE_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // Raised by the network layer before the request goes out and relayed unchanged.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    // Network-level failures map to code 1 and keep both messages from the network
                    // layer.
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callback != null) {
                    // Progress counts pass through as given.
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String t) {
                // With a null callback the response body is never parsed.
                if (callback != null) {
                    try {
                        // json2node parses the text to a tree, and node2pojo maps that tree to
                        // FlexibleList. The anonymous TypeReference subclass carries the target
                        // type.
                        FlexibleList result = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<FlexibleList>() {
                        });
                        // Only code 1 counts as success; for example, code 0 reaches onFailed(-1,
                        // "code=0", "").
                        if (result.getCode() == 1) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(-1, "code=" + result.getCode(), "");
                        }
                    } catch (Exception e) {
                        // The catch handles parse errors and also anything thrown inside
                        // callback.onSuccess, since that call sits in the same try. Both end as
                        // onFailed(2, ...).
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    // Cancellation is relayed with no failure code.
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 场馆活动详情
     *
     * @param id 活动编号
     */
    public final void postGetFlexibleDetail(String id, final ServiceCallBack<FlexibleDetail> callback) {
        // Only activityInfo.id selects the activity; an empty id is omitted rather than sent
        // blank.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("activityInfo.id", id);
        }
        // Same token rule as the list request: omitted when null or empty.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_FLEXIBLE_DETAIL, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        FlexibleDetail result = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<FlexibleDetail>() {
                        });
                        // Success here is the boolean status, not a code. When status is false,
                        // the server's msg, which may be null, becomes the show message.
                        if (result.isStatus()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(-1, result.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // As in the list call, parse errors and exceptions thrown from
                        // callback.onSuccess both become code 2.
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
