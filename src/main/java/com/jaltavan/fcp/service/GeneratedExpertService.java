/*
 * Client calls for one expert: fetching the expert's details and submitting a rating of that
 * expert. Each call pairs a String overload, which builds a form map from non-empty arguments,
 * with a Map overload. The Map overload adds the login token and platform_id, posts through
 * BaseDaoNet, and forwards start, progress, cancel and failure events to the caller. Both replies
 * are parsed as Response and succeed when its status flag is true. The rating call types the body
 * as Object, so the caller gets whatever value Jackson builds from the reply. Failures arrive as
 * kind 1 for transport errors, -1 with the server's message for a false status, and 2 for a parse
 * or handler exception.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Expert;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedExpertService extends BaseService {

    /**
     * 专家 - 详情
     *
     * @param id       编号
     * @param callback 回调
     */
    public final void postGetExpertInfoById(String id,
                                         final ServiceCallBack<Expert> callback) {
        // The expert id is sent as "expertInfo.id". A null or empty id leaves it out, and the
        // request then carries only token_value (if any) and platform_id.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(id)) {
            params.put("expertInfo.id", id);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // The Map overload puts token_value and platform_id again, writing the same values into
        // the same keys.
        postGetExpertInfoById(params, callback);
    }

    /**
     * 专家 - 详情
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postGetExpertInfoById(Map<String, String> params,
                                         final ServiceCallBack<Expert> callback) {

        // The caller's map is changed in place and must not be null; platform_id is set to android
        // on every call, replacing any caller value.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_EXPERT_INFO_BY_ID, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailed(String strResId, String strMsg) {
                        if (callback != null) {
                            // Transport failures use kind 1 and pass the library's resource id and
                            // message through unchanged.
                            callback.onFailed(1, strResId, strMsg);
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
                            // The caller's onSuccess runs inside this try, so an exception it
                            // throws is also reported as onFailed kind 2. A null callback skips
                            // parsing.
                            try {
                                Response<Expert> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<Response<Expert>>() {
                                                });
                                // A false status gives onFailed(-1, msg, ""), where msg is the
                                // server's message from the Response.
                                if (response.isStatus()) {
                                    callback.onSuccess(response.getBody());
                                } else {
                                    callback.onFailed(-1,
                                            response.getMsg(), "");
                                }
                            } catch (Exception e) {
                                // The exception goes to the library's LogUtil imported in this
                                // file; replies are not logged here.
                                LogUtil.e(e.getMessage(), e);
                                callback.onFailed(2,
                                        "网络请求失败，请重试", "");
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

    /**
     * 专家 - 评价
     *
     * @param expert_id      专家Id
     * @param expert_name    名称
     * @param evaluate_desc  评论
     * @param service_score  服务
     * @param profession_score  专业
     * @param respond_score  响应
     * @param callback 回调信息
     */
    public final void postInsertExpertEvaluate(String expert_id,String expert_name,
                                    String evaluate_desc, String service_score,String profession_score,
                                    String respond_score,
                                    final ServiceCallBack<Object> callback) {
        // All six fields go under the "expertEvaluate." prefix, and each is omitted when null or
        // empty. The three scores are sent as the given strings without any range check. For
        // example, service_score "5" with an empty evaluate_desc sends
        // expertEvaluate.service_score=5 and no evaluate_desc field.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(expert_id)) {
            params.put("expertEvaluate.expert_id", expert_id);
        }
        if (!TextUtils.isEmpty(expert_name)) {
            params.put("expertEvaluate.expert_name", expert_name);
        }
        if (!TextUtils.isEmpty(evaluate_desc)) {
            params.put("expertEvaluate.evaluate_desc", evaluate_desc);
        }
        if (!TextUtils.isEmpty(service_score)) {
            params.put("expertEvaluate.service_score", service_score);
        }
        if (!TextUtils.isEmpty(profession_score)) {
            params.put("expertEvaluate.profession_score", profession_score);
        }
        if (!TextUtils.isEmpty(respond_score)) {
            params.put("expertEvaluate.respond_score", respond_score);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // The Map overload re-applies token_value and platform_id with the same values before
        // posting.
        postInsertExpertEvaluate(params, callback);
    }

    /**
     * 专家 - 评价
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postInsertExpertEvaluate(Map<String, String> params,
                                         final ServiceCallBack<Object> callback) {

        // The caller's map is changed in place and must not be null; callers of this overload need
        // not add the token or platform themselves.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_INSERT_EXPERT_EVALATE, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailed(String strResId, String strMsg) {
                        if (callback != null) {
                            callback.onFailed(1, strResId, strMsg);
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
                                Response<Object> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<Response<Object>>() {
                                                });
                                // With the body typed as Object, success depends only on the
                                // status flag; the body is passed along even when the reply
                                // carries none.
                                if (response.isStatus()) {
                                    callback.onSuccess(response.getBody());
                                } else {
                                    callback.onFailed(-1,
                                            response.getMsg(), "");
                                }
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage(), e);
                                // Parse failures and exceptions from the caller's handler both
                                // arrive as kind 2, with a fixed retry message instead of the
                                // exception text.
                                callback.onFailed(2,
                                        "网络请求失败，请重试", "");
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
