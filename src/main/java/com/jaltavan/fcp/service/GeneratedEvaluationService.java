/*
 * Client calls for the evaluation feature: listing tests by filters, listing practice tests,
 * listing a test's questions, fetching one test, and batch-submitting answer scores. Each
 * operation pairs a String overload, which builds a form map from its non-empty arguments, with a
 * Map overload. The Map overload adds the login token and platform_id, posts to that operation's
 * endpoint through BaseDaoNet, and forwards start, progress, cancel and failure events to the
 * caller's callback. List replies are parsed as ListResultResponse and succeed only on code 1.
 * Single-object replies are parsed as Response, succeed when its status flag is true, and deliver
 * its body. Failures reach the callback as kind 1 for transport errors, -1 for a server rejection,
 * and 2 for a parse or handler exception.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.bean.EvaluationQuestion;
import com.jaltavan.fcp.bean.TaskResultScore;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedEvaluationService extends BaseService {
    /**
     * Tag used when the two test-list handlers log the raw reply with LogLong.
     */
    private static final String TAG = "GeneratedEvaluationService";

    /**
     * 成绩测评列表
     *
     * @param test_object 测评对象
     * @param test_type   测评类型
     * @param is_done     是否已做
     * @param school_id   机构
     * @param callback    回调
     */
    public final void postGetTestList(String test_object, String test_type,
                                   String is_done, String school_id,
                                   final ListResultServiceCallBack<Evaluation> callback) {
        // Three filters are sent under the "test." prefix, while is_done goes unprefixed. A null
        // or empty argument leaves its field out. With all four arguments null, the request
        // carries only token_value (if any) and platform_id.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(test_object)) {
            params.put("test.test_object", test_object);
        }
        if (!TextUtils.isEmpty(test_type)) {
            params.put("test.test_type", test_type);
        }
        if (!TextUtils.isEmpty(is_done)) {
            params.put("is_done", is_done);
        }
        if (!TextUtils.isEmpty(school_id)) {
            params.put("test.school_id", school_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // 日志中不输出登录令牌
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token_value");
        LogUtil.e("patriarchevaluation", logParams.toString());
        // The Map overload puts token_value and platform_id again, writing the same values into
        // the same keys.
        postGetTestList(params, callback);
    }

    /**
     * 成绩测评列表
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postGetTestList(Map<String, String> params,
                                   final ListResultServiceCallBack<Evaluation> callback) {

        // The caller's map is changed in place and must not be null. Callers of this overload need
        // not add token_value or platform_id themselves, and any platform_id they set is replaced
        // with android.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_G_T_L, params,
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
                            // The try also wraps callback.onSuccess, so an exception thrown in the
                            // caller's handler is reported as onFailed kind 2. A null callback
                            // skips logging and parsing entirely.
                            try {
                                LogUtil.LogLong(TAG, t.toString());
                                ListResultResponse<Evaluation> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<ListResultResponse<Evaluation>>() {
                                                });
                                // For example, a reply with code 0 becomes onFailed(-1, "code=0",
                                // ""); the caller sees the code but no server message.
                                if (response.getCode() == 1) {// 1==success
                                    callback.onSuccess(response.getAaData());
                                } else {
                                    callback.onFailed(-1, "code="
                                            + response.getCode(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                                // The exception text goes only to the log, and the caller gets a
                                // fixed user-facing retry message.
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
     * 练习测评列表
     *
     * @param test_type 测评类型
     * @param callback  回调
     */
    public final void postGetTestPracticeList(String test_type,
                                           final ListResultServiceCallBack<Evaluation> callback) {
        // Practice tests take only the type filter. A null or empty test_type sends just
        // token_value (if any) and platform_id.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(test_type)) {
            params.put("test.test_type", test_type);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // 日志中不输出登录令牌
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token_value");
        LogUtil.e("patriarchevaluation", logParams.toString());
        // The logged copy omits token_value, as in postGetTestList; the Map overload then
        // re-applies the same token and platform values.
        postGetTestPracticeList(params, callback);
    }

    /**
     * 练习测评列表
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postGetTestPracticeList(Map<String, String> params,
                                           final ListResultServiceCallBack<Evaluation> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // Parsing and failure mapping match postGetTestList; only the endpoint and the log prefix
        // on the raw reply differ.
        BaseDaoNet.post(Contact.POST_G_T_P_L, params,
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
                                // The raw reply is logged under TAG with a prefix that tells
                                // practice-list replies apart from test-list replies.
                                LogUtil.LogLong(TAG, "  练习 ： " + t.toString());
                                ListResultResponse<Evaluation> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<ListResultResponse<Evaluation>>() {
                                                });
                                if (response.getCode() == 1) {// 1==success
                                    callback.onSuccess(response.getAaData());
                                } else {
                                    callback.onFailed(-1, "code="
                                            + response.getCode(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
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
     * 批量提交成绩
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postBatchSaveTestScore(Map<String, String> params,
                                          final ServiceCallBack<TaskResultScore> callback) {

        // Unlike the list calls, the score submission expects a single Response wrapping a
        // TaskResultScore. Success therefore hinges on the status flag rather than a numeric code.
        // The caller's map is changed in place, as in the other Map overloads.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_B_S_T_S, params,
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
                                LogUtil.e("generatedevaluationservice tijao", t.toString());
                                Response<TaskResultScore> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<Response<TaskResultScore>>() {
                                                });
                                // If status is false, the server's message becomes the second
                                // argument. For example, msg "x" gives onFailed(-1, "x", ""),
                                // which differs from the list calls' "code=" text.
                                if (response.isStatus()) {
                                    callback.onSuccess(response.getBody());
                                } else {
                                    callback.onFailed(-1,
                                            response.getMsg(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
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
     * 批量提交成绩
     *
     * @param test_name    测试名称
     * @param topicIds     题Id
     * @param optionValues 选项值
     * @param scores       分数
     * @param test_types   类型
     * @param test_id      测评Id
     * @param callback     回调
     */
    public final void postBatchSaveTestScore(String test_name, String topicIds,
                                          String optionValues, String scores, String test_types,
                                          String test_id, final ServiceCallBack<TaskResultScore> callback) {
        // topicIds, optionValues, scores and test_types are each sent as one string exactly as
        // given. Any joining of several answers into those strings happens before this call, and
        // nothing here checks their contents or that their counts agree. test_name and test_id go
        // under the "testScore." prefix, and each of the six is omitted when null or empty.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(test_name)) {
            params.put("testScore.test_name", test_name);
        }
        if (!TextUtils.isEmpty(topicIds)) {
            params.put("topicIds", topicIds);
        }
        if (!TextUtils.isEmpty(optionValues)) {
            params.put("optionValues", optionValues);
        }
        if (!TextUtils.isEmpty(scores)) {
            params.put("scores", scores);
        }
        if (!TextUtils.isEmpty(test_types)) {
            params.put("test_types", test_types);
        }
        if (!TextUtils.isEmpty(test_id)) {
            params.put("testScore.test_id", test_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // The Map overload puts token_value and platform_id again with the same values before
        // posting.
        postBatchSaveTestScore(params, callback);
    }

    /**
     * 测评问题列表
     *
     * @param test_id  测评ID
     * @param callback 回调
     */
    public final void postGetTestQuestionList(String test_id,
                                           final ListResultServiceCallBack<EvaluationQuestion> callback) {
        // The question list is keyed by "testQuestion.test_id". A null or empty test_id omits that
        // field, and the request carries only token_value (if any) and platform_id.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(test_id)) {
            params.put("testQuestion.test_id", test_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetTestQuestionList(params, callback);
    }

    /**
     * 测评问题列表
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postGetTestQuestionList(Map<String, String> params,
                                           final ListResultServiceCallBack<EvaluationQuestion> callback) {

        // The caller's map is changed in place and must not be null; platform_id is set to android
        // on every call.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_G_T_Q_L, params,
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
                                LogUtil.e("GeneratedEvaluationService", t.toString());
                                ListResultResponse<EvaluationQuestion> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<ListResultResponse<EvaluationQuestion>>() {
                                                });
                                // A non-1 code, such as 0, becomes onFailed(-1, "code=0", ""). A
                                // parse error or an exception in the caller's handler becomes kind
                                // 2.
                                if (response.getCode() == 1) {// 1==success
                                    callback.onSuccess(response.getAaData());
                                } else {
                                    callback.onFailed(-1, "code="
                                            + response.getCode(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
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
     * 测评详情
     *
     * @param test_id  编号
     * @param callback 回调
     */
    public final void postGetTestById(String test_id,
                                   final ServiceCallBack<Evaluation> callback) {
        // The test id is sent as "test.test_id". A null or empty id leaves it out, so the request
        // carries only token_value (if any) and platform_id.
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(test_id)) {
            params.put("test.test_id", test_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetTestById(params, callback);
    }

    /**
     * 测评详情
     *
     * @param params   参数
     * @param callback 回调
     */
    public final void postGetTestById(Map<String, String> params,
                                   final ServiceCallBack<Evaluation> callback) {

        // The caller's map is changed in place; the token is added only when non-empty, and
        // platform_id is set each time.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
                .getLogin_token())) {
            params.put("token_value", UserHolder.getInstance()
                    .getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_TEST_BY_ID, params,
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
                                // This handler parses the reply without logging it first, unlike
                                // the list handlers.
                                Response<Evaluation> response = JsonUtil
                                        .node2pojo(
                                                JsonUtil.json2node(t),
                                                new TypeReference<Response<Evaluation>>() {
                                                });
                                // When status is true, the Response body is handed over as the
                                // Evaluation. When status is false, the server's message is passed
                                // as the second argument of onFailed(-1, msg, "").
                                if (response.isStatus()) {
                                    callback.onSuccess(response.getBody());
                                } else {
                                    callback.onFailed(-1,
                                            response.getMsg(), "");
                                }
                            } catch (Exception e) {
                                com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                                // Exceptions from parsing or from the caller's onSuccess both end
                                // up here as kind 2 with the fixed retry message.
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
