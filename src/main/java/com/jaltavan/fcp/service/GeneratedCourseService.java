/*
 * Wraps the course-related server calls: the spread course list, two course list endpoints, the
 * paid course list with pictures, the course list by classify id, course detail, course purchase
 * and cancelling an institution. Each call has a field-based method that puts only non-empty
 * arguments into a form map, adds the current user's login token when it is non-empty, and sets
 * platform_id to "android". It then hands the map to a Map overload that posts it through
 * BaseDaoNet to a Contact endpoint. An anonymous AjaxCallBack forwards start, progress and cancel
 * to the caller's callback and turns the response text into a typed result. The only shared state
 * read is the login token from the UserHolder singleton, read afresh on every call.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.CourseDetail;
import com.jaltavan.fcp.bean.Picture;
import com.jaltavan.fcp.bean.result.ChargeCourseResult;
import com.jaltavan.fcp.bean.result.CoursePayResult;
import com.jaltavan.fcp.bean.result.PatriarchCourseResult;
import com.jaltavan.fcp.bean.result.SimpleCourseInfo;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程接口业务处理
 */
public class GeneratedCourseService extends BaseService {
    /**
     * 功能：根据机构Id，获取推广课程信息
     */
    public final void postGetSpreadCourseInfoList(String institution_id, final ServiceCallBack<PatriarchCourseResult> callback) {
        // A fresh map per call. TextUtils.isEmpty treats null and "" alike, so a null or empty
        // institution id leaves the key out rather than sending a blank value.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(institution_id))
            params.put("courseInfo.institution_id", institution_id);
        // The token is sent only when the current user has one, so a request made while logged out
        // carries no token_value field.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // The Map overload puts token_value and platform_id again. Both writes use the same
        // values, so the second write replaces the first with identical content.
        postGetSpreadCourseInfoList(params, callback);
    }

    /**
     * This overload writes token_value and platform_id into the map it is given, so a caller's own
     * map is changed. When the current token is empty, any token_value the caller already put is
     * left as it was.
     */
    public final void postGetSpreadCourseInfoList(Map<String, String> params, final ServiceCallBack<PatriarchCourseResult> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // Posts to the spread course endpoint. Every callback method checks callback for null, so
        // passing null fires the request and discards every result.
        BaseDaoNet.post(Contact.POST_GET_SPREAD_COURSE_INFO_LIST, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            // Transport-level failure reported by the network layer maps to code 1, and its show
            // and detail messages pass through unchanged.
            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);

            }

            // Parse errors, server rejection and success are told apart by three outcomes: code 2,
            // code -1 with the server msg, or onSuccess with the parsed body.
            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    Response<PatriarchCourseResult> response;
                    try {
                        LogUtil.LogLong("postGetProfessionCourseInfoList", t.toString());
                        // Jackson maps the whole envelope into Response, whose status flag and
                        // body are read below. The anonymous TypeReference subclass keeps the
                        // generic type available at run time.
                        response = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<PatriarchCourseResult>>() {
                        });
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        // Only parsing runs inside this try, so an exception thrown by the
                        // caller's own handler does not lead to an onFailed here.
                        callback.onFailed(2, "网络请求失败，请重试", "");
                        // Returning here keeps response uninitialised code from running after a
                        // parse error.
                        return;
                    }
                    if (response.isStatus()) {
                        callback.onSuccess(response.getBody());
                    } else {
                        // A well-formed response whose status is false reaches the caller as code
                        // -1 with the server's msg as the show message and an empty detail.
                        callback.onFailed(-1, response.getMsg(), "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }

    /**
     * 功能：根据机构Id、课程类型，获取课程信息
     */
    public final void postGetCourseInfoList(String institution_id, String content_type,
                                            final SimpleListResultServiceCallBack<Course> callback) {
        // Both filters are optional. With only content_type given, the request filters by type
        // across all institutions the server allows.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(institution_id))
            params.put("courseInfo.institution_id", institution_id);
        if (!TextUtils.isEmpty(content_type))
            params.put("courseInfo.content_type", content_type);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        postGetCourseInfoList(params, callback);
    }

    /**
     * Same request shape as the field overload. The endpoint differs from the paged list call
     * below, and the result is handed to a SimpleListResultServiceCallBack rather than a
     * ListResultServiceCallBack.
     */
    public final void postGetCourseInfoList(Map<String, String> params, final SimpleListResultServiceCallBack<Course> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_YIN_SHI_COURSE_INFO_LIST, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);

            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        LogUtil.LogLong("postGetProfessionCourseInfoList", t.toString());
                        // The reply is read as a list envelope, and only its aaData list is passed
                        // on.
                        ListResultResponse<Course> response = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<Course>>() {
                        });
                        if (response != null) {
                            // Success here depends only on the parse producing an object. The code
                            // field is not consulted, while the two list calls further down
                            // require code == 1.
                            callback.onSuccess(response.getAaData());
                        } else {
                            callback.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        // Any exception thrown inside the try, including one from the caller's own
                        // onSuccess, ends up here as code 2 with a fixed retry message.
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }

    /**
     * 功能：获取付费课程列表及配图列表
     */
    public final void postGetProfessionCourseInfoList(final ServiceCallBack<ChargeCourseResult> callback) {
        // The paid list takes no filter arguments. The map carries only the token, when present,
        // and the platform.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        postGetProfessionCourseInfoList(params, callback);
    }

    public final void postGetProfessionCourseInfoList(Map<String, String> params, final ServiceCallBack<ChargeCourseResult> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // The response holds body.courseList and body.pictureList, which are extracted separately
        // and combined into one ChargeCourseResult.
        BaseDaoNet.post(Contact.POST_GET_CHARGE_COURSE_INFO_LIST, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);
            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        // The text is parsed twice. Fastjson pulls out the two arrays here, and
                        // Jackson reads the status flag further down.
                        JSONObject response = JSON.parseObject(t);
                        // Fastjson's getJSONObject and getJSONArray return null for an absent key.
                        // A reply without body or courseList therefore throws a
                        // NullPointerException on the next line and is reported as code 2.
                        JSONArray array = response.getJSONObject("body").getJSONArray("courseList");
                        List<Course> list = array.toJavaList(Course.class);
                        //配图json
                        JSONArray picArray = response.getJSONObject("body").getJSONArray("pictureList");
                        List<Picture> tips_images = picArray.toJavaList(Picture.class);
                        ChargeCourseResult chargeCourseResult = new ChargeCourseResult();
                        chargeCourseResult.setChargeCourseList(list);
                        LogUtil.LogLong("postGetProfessionCourseInfoList course", list.toString());
                        chargeCourseResult.setPictureList(tips_images);
                        LogUtil.LogLong("postGetProfessionCourseInfoList", t.toString());
                        // Because extraction runs first, a rejected reply that lacks the two lists
                        // reports code 2 with the fixed message instead of code -1 with the
                        // server's msg.
                        Response<ChargeCourseResult> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<ChargeCourseResult>>() {
                        });
                        ChargeCourseResult body = res.getBody();
                        if (res.isStatus()) {
                            // The result handed over is the one built from the fastjson arrays,
                            // holding both the course list and the picture list.
                            callback.onSuccess(chargeCourseResult);
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }

    /**
     * 功能：分页获取课程列表
     */
    public final void postGetCourseInfoList(String iDisplayStart, String iDisplayLength, String institution_id,
                                            String course_type, final ListResultServiceCallBack<Course> callback) {
        // Paging values are passed as strings and sent only when non-empty. For example, "0" and
        // "10" would send iDisplayStart=0 and iDisplayLength=10, while a null length omits the
        // field.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(iDisplayStart))
            params.put("iDisplayStart", iDisplayStart);
        if (!TextUtils.isEmpty(iDisplayLength))
            params.put("iDisplayLength", iDisplayLength);
        if (!TextUtils.isEmpty(institution_id))
            params.put("courseInfo.institution_id", institution_id);
        // This overload filters on courseInfo.course_type, whereas the two-argument list call
        // above uses courseInfo.content_type.
        if (!TextUtils.isEmpty(course_type))
            params.put("courseInfo.course_type", course_type);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        postGetCourseInfoList(params, callback);
    }

    public final void postGetCourseInfoList(Map<String, String> params, final ListResultServiceCallBack<Course> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // Paged course list endpoint. The reply is a ListResultResponse and its aaData list is the
        // page handed to the caller.
        BaseDaoNet.post(Contact.POST_GET_COURSE_INFO_LIST, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);

            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        LogUtil.e("generatedcourseService", t.toString());
                        ListResultResponse<Course> courseInfoList = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<Course>>() {
                        });
                        // Only code 1 counts as success. Any other value, for example 0, becomes
                        // onFailed(-1, "code=0", "") with no server message.
                        if (courseInfoList.getCode() == 1) {
                            callback.onSuccess(courseInfoList.getAaData());
                        } else {
                            // The show message is built from the numeric code alone, so the caller
                            // sees text such as "code=3" rather than a readable reason.
                            callback.onFailed(-1, "code=" + courseInfoList.getCode(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }


    /**
     * 功能：根据课程类别Id，获取课程列表信息
     */

    public final void postGetCourseClassifyList(String classify_id, final ListResultServiceCallBack<Course> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The classify id goes under a courseClassify prefix rather than courseInfo. An empty id
        // sends no filter.
        if (!TextUtils.isEmpty(classify_id))
            params.put("courseClassify.classify_id", classify_id);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        postGetCourseClassifyList(params, callback);
    }

    public final void postGetCourseClassifyList(Map<String, String> params, final ListResultServiceCallBack<Course> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // Same envelope and success rule as the paged list: code 1 yields aaData, any other code
        // yields -1 with "code=N".
        BaseDaoNet.post(Contact.POST_GET_COURSE_CLASSIFY_LIST, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);

            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        LogUtil.LogLong("GeneratedCourseService", t.toString());
                        ListResultResponse<Course> response = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<Course>>() {
                        });
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }


    /**
     * 功能：根据课程Id获取课程详情，成功时返回原始响应文本
     */
    public final void postGetCourseInfoById(String course_id, final ServiceCallBack<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(course_id))
            params.put("courseInfo.course_id", course_id);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        postGetCourseInfoById(params, callback);
    }

    public final void postGetCourseInfoById(Map<String, String> params, final ServiceCallBack<String> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        // Course detail endpoint. The reply is parsed only to check its status; the caller gets
        // the text itself.
        BaseDaoNet.post(Contact.POST_GET_COURSE_INFO_BY_ID, params, new AjaxCallBack<String>() {
            public void onStart() {
                if (callback != null)
                    callback.onStart();

            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null)
                    callback.onLoading(current, total);

            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    try {
                        LogUtil.LogLong("generatedCourseService", t.toString());
                        // The typed parse acts as validation. A reply that does not fit
                        // Response<CourseDetail<SimpleCourseInfo>> goes to the catch as code 2,
                        // even though the typed object is then dropped.
                        Response<CourseDetail<SimpleCourseInfo>> response = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<SimpleCourseInfo>>>() {
                        });
                        if (response.isStatus()) {
                            // The unparsed response text t is delivered, so the caller must parse
                            // the detail again on its own side.
                            callback.onSuccess(t);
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
                if (callback != null)
                    callback.onCancel();
            }
        });
    }


    /**
     * 功能：购买课程，成功时返回微信支付请求
     */
    public final void postGetBuyCourse(String pay_type,
                                       String goods_type,
                                       String goods_name,
                                       String goods_num,
                                       String price,
                                       String belong_id,
                                       String img_url,
                                       String belong_name,
                                       String goods_id,
                                       String total_price,
                                       final ServiceCallBack<PayReq> callBack) {
        // Order fields go under the orderInfo prefix and cart line fields under the cart prefix.
        // All values are strings, and empty ones are left out, so a missing price sends no
        // cart.price at all.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pay_type))
            params.put("orderInfo.pay_type", pay_type);
        if (!TextUtils.isEmpty(goods_type))
            params.put("orderInfo.goods_type", goods_type);

        if (!TextUtils.isEmpty(goods_name))
            params.put("cart.goods_name", goods_name);
        if (!TextUtils.isEmpty(goods_num))
            params.put("cart.goods_num", goods_num);
        if (!TextUtils.isEmpty(price))
            params.put("cart.price", price);
        if (!TextUtils.isEmpty(belong_id))
            params.put("cart.belong_id", belong_id);
        if (!TextUtils.isEmpty(img_url))
            params.put("cart.img_url", img_url);
        if (!TextUtils.isEmpty(belong_name))
            params.put("cart.belong_name", belong_name);
        if (!TextUtils.isEmpty(goods_id))
            params.put("cart.goods_id", goods_id);
        if (!TextUtils.isEmpty(total_price))
            params.put("orderInfo.total_price", total_price);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");

        // The private overload below adds no token or platform fields, so this field-based method
        // is the only place they are set for a purchase.
        postGetBuyCourse(params, callBack);
    }

    /**
     * Private, so every purchase goes through the eleven-argument method above, which already
     * built the full map.
     */
    private void postGetBuyCourse(Map<String, String> params, final ServiceCallBack<PayReq> callBack) {
        BaseDaoNet.post(Contact.POST_GET_COURSE_BUY_NEW, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callBack != null) {
                    callBack.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callBack != null) {
                    callBack.onLoading(current, total);
                }
            }

            // The response is logged before the null check, so it is logged even when no callback
            // was given.
            @Override
            public void onSuccess(String s) {
                LogUtil.e("generatedCourseService : ", s.toString());
                if (callBack != null) {
                    try {
                        // Only IOException is caught here. Every failure in this call, whether
                        // transport, rejection or parse, is reported as code 1 rather than the 1,
                        // 2 and -1 scheme used by the course queries.
                        Response<CoursePayResult> payResponse = JsonUtil.node2pojo(JsonUtil.json2node(s), new TypeReference<Response<CoursePayResult>>() {
                        });
                        if (payResponse.isStatus()) {
                            CoursePayResult payResult = payResponse.getBody();
                            // The PayReq is built empty and filled only when both the body and its
                            // parameter map are present. Otherwise an empty request is still
                            // passed to onSuccess.
                            PayReq request = new PayReq();
                            if (payResult != null) {
                                Map<String, String> repResult = payResult.getParameterMap();
                                if (repResult != null) {
                                    // The parameter map is read under the lowercase keys sign,
                                    // package, prepayid, appid, noncestr, partnerid and timestamp
                                    // and copied into the matching WeChat PayReq fields. An absent
                                    // key leaves that field null.
                                    request.sign = repResult.get("sign");
                                    request.packageValue = repResult.get("package");
                                    request.prepayId = repResult.get("prepayid");
                                    request.appId = repResult.get("appid");
                                    request.nonceStr = repResult.get("noncestr");
                                    request.partnerId = repResult.get("partnerid");
                                    request.timeStamp = repResult.get("timestamp");
                                    LogUtil.e("generatedCourseService : 0", repResult.toString());
                                }
                            }
                            callBack.onSuccess(request);
                        } else {
                            // A status of false reports the server's msg as the show message with
                            // code 1.
                            callBack.onFailed(1, payResponse.getMsg(), "");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(1, "网络请求失败", "");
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


    /**
     * 功能：取消机构
     */

    public final void PostGetCancleOrganization(String institution_id, final ServiceCallBack<String> callBack) {
        // The institution id goes under the parentInstitutionInfo prefix and is left out when
        // empty.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(institution_id))
            params.put("parentInstitutionInfo.institution_id", institution_id);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");
        PostGetCancleOrganization(params, callBack);
    }

    /**
     * Private, with no token handling of its own. The token and platform are set only by the
     * public method above.
     */
    private void PostGetCancleOrganization(Map<String, String> params, final ServiceCallBack<String> callBack) {
        BaseDaoNet.post(Contact.POST_GET_ORGANIZATION_CANCLE, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callBack != null) {
                    callBack.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callBack != null) {
                    callBack.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e("generatedCourseService : ", s);
                if (callBack != null) {
                    // The text is parsed once for status and again for msg. A parse failure or a
                    // missing status is reported through onFailed.
                    boolean status;
                    String msg;
                    try {
                        // JSONObject.getBoolean returns a Boolean, and assigning it to the
                        // primitive status unboxes it. A missing status key therefore throws
                        // inside the try.
                        status = JSON.parseObject(s).getBoolean("status");
                        msg = JSON.parseObject(s).getString("msg");
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callBack.onFailed(1, "数据解析失败", "");
                        return;
                    }
                    // Status is decided here, outside the try, so an exception from the caller's
                    // onSuccess is not caught by this method.
                    if (status) {
                        // On success the caller receives the raw response text, not a parsed
                        // object.
                        callBack.onSuccess(s);
                    } else {
                        // On rejection the show message is a fixed parse-failure text and the
                        // server's msg goes in the detail slot, the reverse of the course queries,
                        // which put msg in the show slot.
                        callBack.onFailed(1, "数据解析失败", msg);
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
