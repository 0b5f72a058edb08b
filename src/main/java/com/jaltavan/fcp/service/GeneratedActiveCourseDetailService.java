/*
 * Requests offline course details, sign-ups and sign-in records from the server and turns each
 * JSON reply into ServiceCallBack events. Each String-argument method copies its non-empty
 * arguments into a form map under "offlineCourseInfo.", "courseSigned." or "courseSignedRecord."
 * keys, adds the current user's login token when present and platform_id "android", then posts
 * through BaseDaoNet. The detail, join and sign methods delegate to Map overloads, so a caller can
 * post a prebuilt map instead. In the methods that parse, a status flag on a Response or
 * SimpleResponse wrapper decides success; transport errors arrive as code 1 and empty, rejected or
 * unparsable replies as code 2. callBack is invoked without a null check, so each method needs a
 * non-null callback.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.ActiveCourseResponse;
import com.jaltavan.fcp.bean.SignInfo;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.bean.SimpleResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GeneratedActiveCourseDetailService extends BaseService {

    /**
     * Log tag under which the raw server replies of this service are written.
     */
    private static final String TAG = "GeneratedActiveCourseDetailService";

    /**
     * Leaves out offlineCourseInfo.id when id is null or empty, so the server then receives only
     * the token and platform keys.
     */
    public final void postGetActiveCourseDetail(String id,
                                                final ServiceCallBack<ActiveCourseResponse<SignInfo>> callBack) {
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(id))
            params.put("offlineCourseInfo.id", id);

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");

        postGetActiveCourseDetail(params, callBack);
    }

    /**
     * Posts the given map unchanged; the caller must supply the id, token and platform keys
     * itself.
     */
    public final void postGetActiveCourseDetail(Map<String,String> params,
                                                final ServiceCallBack<ActiveCourseResponse<SignInfo>> callBack) {
        BaseDaoNet.post(Contact.POST_GET_ACTIVE_OFFLINE_DETAIL,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                // A null body skips parsing and is reported as code 2 with the same empty-data
                // message used for a false status.
                if(s != null) {
                    LogUtil.e(TAG,s);
                    try {
                        // The first parse expects the signed info as a SignInfo object inside the
                        // Response body; a true status hands that body straight to the caller.
                        com.elnovik.ptm.bean.Response<ActiveCourseResponse<SignInfo>> signIActivepResponse =
                                JsonUtil.node2pojo(JsonUtil.json2node(s), new TypeReference<com.elnovik.ptm.bean.Response<ActiveCourseResponse<SignInfo>>>() {
                                });
                        if (signIActivepResponse != null && signIActivepResponse.isStatus()) {
                            callBack.onSuccess(signIActivepResponse.getBody());
                        } else {
                            callBack.onFailed(2, "返回数据为空",
                                    "返回数据为空");
                        }
                    }catch (IOException e){
                        // If the object form fails to parse, the same text is parsed again with
                        // the signed info typed as String, so a reply whose signed info is not an
                        // object still yields the course details.
                        e.printStackTrace();
                        // fall back to a response whose signed info is not an object
                        try {
                            Response<ActiveCourseResponse<String>> activeCourseResponse =
                                    JsonUtil.node2pojo(JsonUtil.json2node(s),new TypeReference<Response<ActiveCourseResponse<String>>>(){});
                            if (activeCourseResponse!=null&&activeCourseResponse.isStatus()){
                                // Rebuilds the result from the parsed course info plus a new empty
                                // SignInfo, so the caller gets a non-null signed info but none of
                                // the string's content.
                                ActiveCourseResponse<SignInfo> remakeBean=new ActiveCourseResponse<>();
                                remakeBean.setCourseInfo(activeCourseResponse.getBody().getCourseInfo());
                                SignInfo signInfo=new SignInfo();
                                remakeBean.setSignedInfo(signInfo);
                                callBack.onSuccess(remakeBean);
                            }else {
                                callBack.onFailed(2, "返回数据为空",
                                        "返回数据为空");
                            }
                        }catch (IOException e1){
                            // When the second parse fails as well, the outcome is code 2, the same
                            // as a false status.
                            callBack.onFailed(2, "返回数据为空",
                                    "返回数据为空");
                            e1.printStackTrace();
                        }
                    }
                }else{
                    callBack.onFailed(2, "返回数据为空",
                            "返回数据为空");
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * Sends course id, course name and institution id under courseSigned keys; empty arguments are
     * dropped rather than sent blank.
     */
    public final void postGetCourseJoin(String course_id,String course_name,String inst_id,
                                                final ServiceCallBack callBack) {
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(course_id))
            params.put("courseSigned.course_id", course_id);
        if (!TextUtils.isEmpty(course_name))
            params.put("courseSigned.course_name", course_name);
        if (!TextUtils.isEmpty(inst_id))
            params.put("courseSigned.inst_id", inst_id);

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");

        postGetCourseJoin(params, callBack);
    }

    /**
     * Posts the caller's map as is and forwards start, progress, failure and cancel events one to
     * one.
     */
    public final void postGetCourseJoin(Map<String,String> params,
                                        final ServiceCallBack callBack) {
        BaseDaoNet.post(Contact.POST_GET_JOIN,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                // A non-null reply body is written to the log here.
                if(s != null) {
                    LogUtil.e(TAG,s);
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * Builds the same three courseSigned keys as the three-argument postGetCourseJoin and then
     * calls its own Map overload.
     */
    public final void postGetCourseSign(String course_id,String course_name,String inst_id,
                                        final ServiceCallBack callBack) {
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(course_id))
            params.put("courseSigned.course_id", course_id);
        if (!TextUtils.isEmpty(course_name))
            params.put("courseSigned.course_name", course_name);
        if (!TextUtils.isEmpty(inst_id))
            params.put("courseSigned.inst_id", inst_id);

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");

        postGetCourseSign(params, callBack);
    }

    /**
     * Posts the caller's map as is and forwards start, progress, failure and cancel events one to
     * one.
     */
    public final void postGetCourseSign(Map<String,String> params,
                                        final ServiceCallBack callBack) {
        BaseDaoNet.post(Contact.POST_GET_JOIN,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                if(s != null) {
                    LogUtil.e(TAG,s);
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * This overload sends personal details: name, age, mobile, sex and address go to
     * courseSigned.user_name, age, user_mobile, sex and user_addr, each only when non-empty, and
     * it posts directly instead of going through a Map overload.
     */
    public final void postGetCourseJoin(String course_id,String name,String age,String phone,String sexy,String addr,
                                        final ServiceCallBack<SignInfo> callBack) {
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(course_id))
            params.put("courseSigned.course_id", course_id);
        if (!TextUtils.isEmpty(name))
            params.put("courseSigned.user_name", name);
        if (!TextUtils.isEmpty(age))
            params.put("courseSigned.age", age);
        if (!TextUtils.isEmpty(phone))
            params.put("courseSigned.user_mobile", phone);
        if (!TextUtils.isEmpty(sexy))
            params.put("courseSigned.sex", sexy);
        if (!TextUtils.isEmpty(addr))
            params.put("courseSigned.user_addr", addr);

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");
        BaseDaoNet.post(Contact.POST_GET_JOIN,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                if(s != null) {
                    LogUtil.e(TAG,s);
                    try {
                        // Parses the reply as a Response wrapping a SignInfo; a true status passes
                        // that SignInfo body to the caller.
                        Response<SignInfo> signInfoResponse =
                                JsonUtil.node2pojo(JsonUtil.json2node(s),new TypeReference<Response<SignInfo>>(){});
                        if (signInfoResponse!=null&&signInfoResponse.isStatus()){
                            callBack.onSuccess(signInfoResponse.getBody());
                        }else{
                            // On a false status the server's msg becomes the detail under the
                            // "报名失败" message.
                            callBack.onFailed(2, "报名失败",
                                    signInfoResponse.getMsg());
                        }
                    }catch (IOException e){
                        // Text that can't be parsed gives code 2 with a retry prompt as the
                        // detail.
                        e.printStackTrace();
                        callBack.onFailed(2, "报名失败",
                                "报名失败，请重试");
                    }
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * Records a sign-in against an existing sign-up: signed id, latitude, longitude and address
     * are passed as strings under courseSignedRecord keys, each skipped when empty, so a missing
     * location simply leaves those keys out.
     */
    public final void postGetCourseRecord(String sign_id,String latitude,String longitude,String addr,
                                        final ServiceCallBack<String> callBack) {
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(sign_id))
            params.put("courseSignedRecord.signed_id", sign_id);
        if (!TextUtils.isEmpty(latitude))
            params.put("courseSignedRecord.latitude", latitude);
        if (!TextUtils.isEmpty(longitude))
            params.put("courseSignedRecord.longitude", longitude);
        if (!TextUtils.isEmpty(addr))
            params.put("courseSignedRecord.addr", addr);

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");
        BaseDaoNet.post(Contact.POST_GET_SIGN_RECORD,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                if(s != null) {
                    LogUtil.e(TAG,s);
                    try {
                        // The record reply is read as a SimpleResponse with no body; on a true
                        // status its msg string is the success value.
                        SimpleResponse simpleResponse =
                                JsonUtil.node2pojo(JsonUtil.json2node(s),new TypeReference<SimpleResponse>(){});
                        if (simpleResponse!=null&&simpleResponse.isStatus()){
                            callBack.onSuccess(simpleResponse.getMsg());
                        }else{
                            // A false status reuses the sign-up failure text, with the server's
                            // msg as detail.
                            callBack.onFailed(2, "报名失败",
                                    simpleResponse.getMsg());
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        callBack.onFailed(2, "报名失败",
                                "报名失败，请重试");
                    }
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

}
