/*
 * Wraps four server calls about tasks and task results as asynchronous POST requests through
 * BaseDaoNet. Each call has a pair of overloads: one builds a form map from typed arguments, and
 * the other stamps the login token and platform id onto a map and sends it. Each request's
 * AjaxCallBack forwards start, loading, failure and cancel events to the caller's callback. On
 * success it parses the JSON body with JsonUtil into a list or single response. Errors reach the
 * caller as code 1 for a transport failure, -1 for a server-reported failure and 2 for a body that
 * could not be parsed or handled. The only shared state read is the current user's login token
 * from UserHolder, and the class declares no fields of its own.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Task;
import com.jaltavan.fcp.bean.TaskResult;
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

public class GeneratedTaskService extends BaseService {
    /**
     * Builds the list query from optional filters, and an empty or null id leaves its key out so
     * the server gets no filter for it. For example, ("12", "", cb) sends
     * taskInfo.institution_id=12 plus token_value and platform_id, with no taskInfo.class_id.
     */
    public final void postGetTaskInfoList(String Institution_id,
                                          String Class_id, final ListResultServiceCallBack<Task> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(Institution_id)) {
            params.put("taskInfo.institution_id", Institution_id);
        }

        if (!TextUtils.isEmpty(Class_id)) {
            params.put("taskInfo.class_id", Class_id);
        }

        // The token is sent only when the current user has a non-empty one, so a user with no
        // token gets a request without token_value rather than an error.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        // Hands the map on; the overload below puts token_value and platform_id again with the
        // same values, which just overwrites those keys.
        postGetTaskInfoList(params, callback);
    }

    /**
     * Accepts a caller-built map and mutates it by adding token_value and platform_id, so the map
     * must be writable, and it still holds those keys after the call.
     */
    public final void postGetTaskInfoList(Map<String, String> params,
                                          final ListResultServiceCallBack<Task> callback) {

        // Set here as well so callers that skip the typed overload still get the token and
        // platform keys.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        // The post is asynchronous, so the callback events below arrive later through
        // AjaxCallBack, and every forward is guarded so a null callback simply drops them.
        BaseDaoNet.post(Contact.POST_GET_TASK_INFO_LIST, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            // Transport-level failures are passed on with code 1 and the messages BaseDaoNet
            // supplied, unchanged.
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
                // With no callback the body is neither logged nor parsed.
                if (callback != null) {
                    LogUtil.e("generatedtaskservice", result.toString());
                    try {
                        // The TypeReference subclass keeps the generic Task element type so
                        // JsonUtil can build ListResultResponse<Task> rather than a raw type.
                        ListResultResponse<Task> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<ListResultResponse<Task>>() {
                                });
                        // For list responses success is signalled by code == 1, and the caller
                        // receives the aaData list; any other code, such as 0, becomes
                        // onFailed(-1, "code=0", "").
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from the caller's own onSuccess lands here
                        // and is reported as code 2 with a fixed retry message, so the caller sees
                        // a failure instead of a crash.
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

    /**
     * Looks up one task, and an empty id omits taskInfo.id entirely instead of sending an empty
     * value.
     */
    public final void postGetTaskInfoById(String id,
                                          final ServiceCallBack<Task> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(id)) {
            params.put("taskInfo.id", id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        postGetTaskInfoById(params, callback);
    }

    /**
     * Same map handling as the list overload: the passed map gains token_value and platform_id
     * before posting.
     */
    public final void postGetTaskInfoById(Map<String, String> params,
                                          final ServiceCallBack<Task> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_GET_TASK_INFO_BY_ID, params, new AjaxCallBack<String>() {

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
                        // Single-item endpoints use Response rather than ListResultResponse, so
                        // success is read from the status flag instead of a numeric code.
                        Response<Task> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<Response<Task>>() {
                                });
                        // On a true status the caller gets getBody(); on false it gets the
                        // server's msg text as the show message, with code -1.
                        if (response.isStatus()) {
                            callback.onSuccess(response.getBody());
                        } else {
                            callback.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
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

    /**
     * Fetches one task result keyed by taskResult.id, and an empty id leaves the key out.
     */
    public final void postGetTaskResultById(String id,
                                            final ServiceCallBack<TaskResult> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(id)) {
            params.put("taskResult.id", id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        postGetTaskResultById(params, callback);
    }

    public final void postGetTaskResultById(Map<String, String> params,
                                            final ServiceCallBack<TaskResult> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        // Same relay as the task lookup, but parsed into Response<TaskResult>.
        BaseDaoNet.post(Contact.POST_GET_TASK_RESULT_BY_ID, params, new AjaxCallBack<String>() {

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
                        Response<TaskResult> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<Response<TaskResult>>() {
                                });
                        if (response.isStatus()) {
                            callback.onSuccess(response.getBody());
                        } else {
                            callback.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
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

    /**
     * Sends a task result with a description, file path and task id, and each empty value is left
     * out. A call with only a description therefore sends just taskResult.handle_desc plus the
     * token and platform keys.
     */
    public final void postupdateTaskResultByParentIdAndTaskId(String handle_desc,
                                                              String file_path,
                                                              String task_id,
                                                              final ServiceCallBack<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(handle_desc)) {
            params.put("taskResult.handle_desc", handle_desc);
        }

        if (!TextUtils.isEmpty(file_path)) {
            params.put("taskResult.file_path", file_path);
        }

        if (!TextUtils.isEmpty(task_id)) {
            params.put("taskResult.task_id", task_id);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        postupdateTaskResultByParentIdAndTaskId(params, callback);
    }

    /**
     * The body type is Object because the response content is not mapped to a bean; the caller
     * gets the generic Jackson mapping of the body field.
     */
    public final void postupdateTaskResultByParentIdAndTaskId(Map<String, String> params,
                                                              final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_U_T_R_B_P_I_A_T_I, params, new AjaxCallBack<String>() {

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
                    // Unlike the lookups, this path logs the raw response before parsing, and the
                    // logging sits outside the try.
                    LogUtil.e("generatedtaskservice", result.toString());
                    try {
                        Response<Object> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<Response<Object>>() {
                                });
                        if (response.isStatus()) {
                            callback.onSuccess(response.getBody());
                        } else {
                            callback.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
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
