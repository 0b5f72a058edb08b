/*
 * Fetches the teacher library list from the server as an asynchronous POST through BaseDaoNet,
 * optionally filtered by province and city. The typed overload turns non-empty filters into
 * teacherLibrary.* keys. The map overload adds the login token when present and platform_id, then
 * posts. The response is parsed into ListResultResponse<Teacher>, where code 1 yields the aaData
 * list. Any other code becomes a failure with code -1 and an exception becomes code 2, while
 * transport failures arrive as code 1.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Teacher;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedTeacherService extends BaseService {
    /**
     * Leaving both province and city empty sends no filter keys at all, only token_value (if any)
     * and platform_id; for example, ("P", "") filters by province alone.
     */
    public final void postGetTeacherLibraryList(String province,
                                                String city, final ListResultServiceCallBack<Teacher> callback) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(province)) {
            params.put("teacherLibrary.province", province);
        }

        if (!TextUtils.isEmpty(city)) {
            params.put("teacherLibrary.city", city);
        }

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        postGetTeacherLibraryList(params, callback);
    }

    /**
     * The passed map is written to, so it must be mutable. Repeating token_value and platform_id
     * after the typed overload just overwrites them with equal values.
     */
    public final void postGetTeacherLibraryList(Map<String, String> params,
                                                final ListResultServiceCallBack<Teacher> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

        // Every callback forward is null-guarded, so passing no callback still sends the request
        // but discards all results.
        BaseDaoNet.post(Contact.POST_GET_TEACHER_LIBRARY_LIST, params, new AjaxCallBack<String>() {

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
                        ListResultResponse<Teacher> response = JsonUtil.node2pojo(JsonUtil.json2node(result),
                                new TypeReference<ListResultResponse<Teacher>>() {
                                });
                        // A code of 0, for example, produces onFailed(-1, "code=0", "").
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        // Catches parse errors and exceptions from the caller's onSuccess alike,
                        // reporting code 2 with a fixed retry message.
                        LogUtil.e(e.getMessage(), e);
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
