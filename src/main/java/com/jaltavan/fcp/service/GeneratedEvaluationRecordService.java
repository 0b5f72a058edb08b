/*
 * Fetches one page of evaluation score records for the signed-in user and hands the parsed list to
 * a ListResultServiceCallBack. The String overload turns its paging arguments into a form map and
 * passes it to the Map overload. The Map overload adds the login token and platform marker, posts
 * to the score-list endpoint through BaseDaoNet, and relays each network event to the caller. Only
 * a parsed reply with code 1 yields the record list. Every other outcome arrives as onFailed with
 * a kind: 1 for transport failure, -1 for another code, 2 for a parse or handler exception.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.EvaluationRecord;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedEvaluationRecordService extends BaseService {

    /**
     * 成绩列表
     *
     * @param iDisplayStart  分页起始
     * @param iDisplayLength 分页条数
     * @param callback       返回
     */
    public final void postgetTestScoreList(String iDisplayStart, String iDisplayLength,
                                        final ListResultServiceCallBack<EvaluationRecord> callback) {
        // Only non-empty arguments become fields, since TextUtils.isEmpty is true for both null
        // and "". For example, start "20" and length "10" give {iDisplayStart=20,
        // iDisplayLength=10, platform_id=android}, plus token_value when the user has a login
        // token.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(iDisplayStart)) {
            params.put("iDisplayStart", iDisplayStart);
        }
        if (!TextUtils.isEmpty(iDisplayLength)) {
            params.put("iDisplayLength", iDisplayLength);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postgetTestScoreList(params, callback);
    }

    /**
     * 成绩列表
     *
     * @param params   参数
     * @param callback 返回
     */
    public final void postgetTestScoreList(Map<String, String> params,
                                        final ListResultServiceCallBack<EvaluationRecord> callback) {

        // The caller's map is changed in place and must not be null. token_value is added only for
        // a non-empty login token, and platform_id is set to android every time, replacing any
        // value the caller put there.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_TEST_SCORE_LIST, params,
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
                            // The caller's onSuccess also runs inside this try, so an exception
                            // thrown by that handler is reported as onFailed kind 2 as well. With
                            // a null callback the body is neither logged nor parsed.
                            try {
                                LogUtil.e("GENERATEDEVALUATIONRECORDSERVICE", t.toString());
                                ListResultResponse<EvaluationRecord> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<ListResultResponse<EvaluationRecord>>() {
                                                });
                                if (response.getCode() == 1) {// 1==success
                                    callback.onSuccess(response.getAaData());
                                } else {
                                    // A reply with code 0 becomes onFailed(-1, "code=0", ""), so
                                    // only the numeric code reaches the caller.
                                    callback.onFailed(-1, "code="
                                            + response.getCode(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                                // The exception text goes only to the log; the caller gets a fixed
                                // retry message.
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
