/*
 * Wraps three POST requests (home page data for one institution, general home page data, and the
 * latest app version) so that each server reply reaches the caller as a typed result through a
 * ServiceCallBack. Every request map gets the current user's login token, when one exists, plus
 * platform_id "android". BaseDaoNet.post then runs the request, and an anonymous AjaxCallBack
 * relays start, progress, cancel and failure to the caller. Failures carry a numeric first
 * argument: 1 when the transport fails, -1 when the server answers with a false status, and 2 when
 * reading the reply throws.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.HomePageInfo;
import com.jaltavan.fcp.bean.HomePageInfo2;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GeneratedHomePageInfoService extends BaseService {

    /**
     *  首页机构信息接口
     * @param callBack
     */
    public final void postGetHomePageInfoByInstId(String institution_id, final ServiceCallBack<HomePageInfo> callBack) {

        // Builds a fresh map so the caller's arguments never share state with any other request.
        Map<String, String> map = new HashMap<String, String>();

        // TextUtils.isEmpty is true for both null and "", so a blank institution id is left out
        // rather than sent as an empty value.
        if(!TextUtils.isEmpty(institution_id)) {
            map.put("broadCast.institution_id", institution_id);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");
        // The map overload puts token_value and platform_id again; HashMap.put replaces the value,
        // so each key is still sent once.
        postGetHomePageInfoByInstId(map, callBack);
    }

    /**
     *  首页机构信息接口
     * @param map
     * @param callBack
     */
    public final void postGetHomePageInfoByInstId(Map<String, String> map, final ServiceCallBack<HomePageInfo> callBack) {

        // This overload writes into the caller's map, so a map passed in directly comes back
        // holding token_value and platform_id, with any earlier values for those keys replaced.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");

        // Each relay below checks callBack for null, so passing null still sends the request and
        // simply drops every result.
        BaseDaoNet.post(Contact.POST_GET_HOME_PAGE_INFO_BY_INST_ID, map, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onFailed(String message, String errorNo) {
                if (callBack != null) {
                    // Code 1 marks a transport-level failure; the message and errorNo from the
                    // network layer are passed through unchanged.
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
                        // The whole reply body is logged before parsing, so a reply that cannot be
                        // parsed still shows up in the log.
                        LogUtil.LogLong("generatedhomepageinfoservice 机构", obj.toString());
                        // The reply is first read as a JSON tree and then bound to
                        // Response<HomePageInfo>; the anonymous TypeReference keeps the generic
                        // body type, which a plain class literal would lose.
                        Response<HomePageInfo> response = JsonUtil.node2pojo(JsonUtil.json2node(obj), new TypeReference<Response<HomePageInfo>>() {
                        });
                        if (response.isStatus()) {
                            callBack.onSuccess(response.getBody());
                        } else {
                            // A reply that parses but has status false goes out as code -1 with
                            // the server's msg as the message and an empty errorNo.
                            callBack.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        // Any exception while parsing, including a malformed body, ends as code 2
                        // with a fixed message about failing to get institution info.
                        callBack.onFailed(2, "获取机构信息失败", "");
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
     *  首页信息接口
     * @param callBack
     */
    public final void postGetHomePageInfo(final ServiceCallBack<HomePageInfo2> callBack) {

        // Sends no institution filter; the rest follows the institution overload, except that the
        // body binds to HomePageInfo2.
        Map<String, String> map = new HashMap<String, String>();

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_GET_HOME_PAGE_INFO, map, new AjaxCallBack<String>() {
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
                        LogUtil.LogLong("generatedhomepageinfoservice 总台", obj.toString());
                        Response<HomePageInfo2> response = JsonUtil.node2pojo(JsonUtil.json2node(obj), new TypeReference<Response<HomePageInfo2>>() {
                        });
                        if (response.isStatus()) {
                            callBack.onSuccess(response.getBody());
                        } else {
                            callBack.onFailed(-1, response.getMsg(), "");
                        }
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        // Same code 2 path as the institution request, but with a general fixed
                        // message about failing to get network data.
                        callBack.onFailed(2, "获取网络数据失败", "");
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
     * Besides the token and platform, this request sends appName "ANDROID_PARENT"; the method is
     * not final, unlike the others here.
     */
    public void postGetHomePageCheckVersion(final ServiceCallBack<String> callBack) {
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("appName", "ANDROID_PARENT");
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_CHECK_VERSION_URL, params , new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onFailed(String message, String errorNo) {
                if (callBack != null) {
                    // The message and errorNo are joined with no separator in the log, so
                    // "timeout" with "504" logs as "timeout504".
                    LogUtil.e("checkVersionCode  ", message + errorNo);
                    callBack.onFailed(1, message, errorNo);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callBack != null) {
                    LogUtil.e("checkVersionCode", "onloading");
                    callBack.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String o) {
                if (callBack != null) {
                    LogUtil.e("checkVersionCode",o.toString());
                    try {
                        // the version number is carried in the "msg" field
                        Map<String,Object> data = JsonUtil.json2map(o);
                        // The msg value is cast straight to String; for a reply like
                        // {"msg":"2.1.0"} the caller receives "2.1.0".
                        String Num =(String)data.get("msg");
                        LogUtil.e("checkVersionCode",Num);
                        // onSuccess fires only for a non-empty msg; a reply without msg, or with
                        // an empty one, ends the request with no further callback.
                        if(!TextUtils.isEmpty(Num))
                            callBack.onSuccess(Num);
                    } catch (IOException e) {
                        // An IOException while reading the reply is only printed, so the caller
                        // gets neither onSuccess nor onFailed in that case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    LogUtil.e("checkVersionCode","cancel");
                    callBack.onCancel();
                }
            }
        });
    }

}
