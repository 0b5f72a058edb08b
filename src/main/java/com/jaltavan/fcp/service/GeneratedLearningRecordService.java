/*
 * Posts two learning-record requests: one for the current user's record list and one for the
 * record of a single course chapter. Each request carries the login token, when present, and
 * platform_id "android", and passes its outcome through a callback. The list request binds the
 * reply to ListResultResponse with Jackson and checks a numeric code. The chapter request reads
 * the reply with fastjson, checks a boolean status, and hands back the raw reply text rather than
 * a typed object. Failure codes follow one scheme: 1 for transport errors, -1 for a server
 * rejection, 2 for local exceptions.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.LearningRecord;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedLearningRecordService extends BaseService {

    /**
     *  获取学习记录列表接口
     */
    public final void postGetLearningRecordList(final ListResultServiceCallBack<LearningRecord> callback) {

        // The list request sends no paging or filter keys, only the token and platform.
        Map<String, String> map = new HashMap<String, String>();

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_GET_LEARNING_RECORD_LIST, map, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String message, String errorNo) {
                if (callback != null) {
                    callback.onFailed(1, message, errorNo);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String obj) {
                if (callback != null) {
                    try {
                        LogUtil.e("generatedlearningrecordservice",obj.toString());
                        // The anonymous TypeReference subclass keeps LearningRecord as the element
                        // type, so getAaData yields LearningRecord objects and not raw maps.
                        ListResultResponse<LearningRecord> response = JsonUtil.node2pojo(JsonUtil.json2node(obj), new TypeReference<ListResultResponse<LearningRecord>>() {});
                        // Here success is code equal to 1, not a status flag; getAaData supplies
                        // the list the caller receives.
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            // The server's message is dropped; a reply with code 0 reaches the
                            // caller as "code=0".
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        // Any exception in parsing or in the code check is reported as code 2 with
                        // a generic retry message.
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
     *  课程学习记录接口
     * @param course_id
*           课程id
     * @param chapter_id
*           章节ID
     * @param chapter_name
*           章节名称
     * @param callBack
     */
    public final void postGetCourseLearningRecord(String course_id, String chapter_id, String chapter_name, final ServiceCallBack<String> callBack) {

        // Each of course_id, chapter_id and chapter_name is sent only when non-empty, under a
        // "learningRecord." prefix.
        Map<String, String> map = new HashMap<String, String>();

        if(!TextUtils.isEmpty(course_id)) {
            map.put("learningRecord.course_id", course_id);
        }
        if(!TextUtils.isEmpty(chapter_id)) {
            map.put("learningRecord.chapter_id", chapter_id);
        }
        if(!TextUtils.isEmpty(chapter_name)) {
            map.put("learningRecord.chapter_name", chapter_name);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");
        // The private overload puts token_value and platform_id again; because put replaces, the
        // map still holds one value for each key.
        postGetCourseLearningRecord(map, callBack);
    }

    /**
     *  课程学习记录接口
     * @param map
     * @param callBack
     */
    private void postGetCourseLearningRecord(Map<String, String> map, final ServiceCallBack<String> callBack) {

        // The map is never exposed to callers, since this overload is private and always receives
        // a map built by the public method.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_GET_COURSE_LEARNING_RECORD, map, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onFailed(String message, String errorNo) {
                if (callBack != null) {
                    callBack.onFailed(1, message, errorNo);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callBack != null) {
                    callBack.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String obj) {
                if (callBack != null) {
                    try {
                        // The reply is parsed only to check status; on success the untouched JSON
                        // text is passed on, so the caller must parse it again.
                        final JSONObject json = JSON.parseObject(obj);
                        // getBoolean returns a boxed value that is unboxed for the if; any
                        // exception from parsing or from this check falls into the catch and
                        // becomes code 2.
                        if (json.getBoolean("status")) {
                            callBack.onSuccess(obj);
                        } else {
                            // Unlike the list request, the failure message carries the server's
                            // msg text, so msg "not found" is reported as "code=not found".
                            callBack.onFailed(-1, "code=" + json.getString("msg"), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callBack.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

}
