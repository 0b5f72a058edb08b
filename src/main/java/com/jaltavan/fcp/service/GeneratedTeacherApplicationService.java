/*
 * Submits a teacher application form as one asynchronous POST and reports back only whether the
 * server accepted it. Each non-empty argument becomes a teacherApply.* form key, the login token
 * is added when present, and platform_id is always set. The AjaxCallBack logs each event with
 * Android's Log and forwards it to a SimpleServiceCallBack. It uses code 1 for transport failures,
 * -1 for a rejected application and 2 for a body that could not be parsed or handled.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedTeacherApplicationService extends BaseService {
    /**
     * All fields arrive as strings, so age is sent as text. Empty or null fields are dropped, so
     * the server sees only the keys that were filled in. For example, a call with just a name and
     * an age sends teacherApply.teacher_name, teacherApply.age, platform_id and, if present,
     * token_value.
     */
    public final void postTeacherApplication(String name,
                                             String sex, String mobile, String introduction,
                                             String age, String speciality, String institution,
                                             String institution_id, final SimpleServiceCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }

        if (!TextUtils.isEmpty(name)) {
            params.put("teacherApply.teacher_name", name);
        }

        if (!TextUtils.isEmpty(sex)) {
            params.put("teacherApply.sex", sex);
        }

        if (!TextUtils.isEmpty(mobile)) {
            params.put("teacherApply.mobile", mobile);
        }

        if (!TextUtils.isEmpty(introduction)) {
            params.put("teacherApply.introduction", introduction);
        }

        if (!TextUtils.isEmpty(age)) {
            params.put("teacherApply.age", age);
        }

        if (!TextUtils.isEmpty(speciality)) {
            params.put("teacherApply.speciality", speciality);
        }

        if (!TextUtils.isEmpty(institution)) {
            params.put("teacherApply.institution", institution);
        }

        if (!TextUtils.isEmpty(institution_id)) {
            params.put("teacherApply.institution_id", institution_id);
        }
        params.put("platform_id", "android");

        // Logs the target URL before the request is sent.
        Log.e("教师申请URL", Contact.POST_GET_TEACHER_APPLY);

        BaseDaoNet.post(Contact.POST_GET_TEACHER_APPLY, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                Log.e("教师申请KAISHI","");
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                Log.e("教师申请SHIBAI","");
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long currentValue, long maxValue) {
                Log.e("教师申请JIAZAI","");
                if (callback != null) {
                    callback.onLoading(currentValue, maxValue);
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("教师申请返回结果",result);
                if (callback != null) {
                    try {
                        // The raw Response type is used because only the status flag is read, not
                        // a body.
                        Response response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<Response>() {
                                });
                        // The caller's onSuccess receives the status itself, which is always true
                        // in this branch.
                        if (response.isStatus()) {
                            callback.onSuccess(response.isStatus());
                        } else {
                            // Reached only when status is false, so the message is always the
                            // literal text "code=false".
                            callback.onFailed(-1, "code=" + response.isStatus(), "");
                        }
                    } catch (Exception e) {
                        // Parsing errors and exceptions thrown by the caller's onSuccess both end
                        // here as code 2.
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.e("教师申请QUXIAO","");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
