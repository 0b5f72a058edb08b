/*
 * Sends account requests to the backend and turns each JSON reply into a callback result; the
 * requests are login, registration, password change, verification-code sending and edits to
 * avatar, phone number and nickname. Every operation has two overloads. The first builds a HashMap
 * from its non-empty arguments under form keys prefixed parentsInfo., teacherInfo. or expertInfo.
 * and passes it to the second. The map overload adds the shared fields token_value and
 * platform_id, posts to a Contact endpoint through BaseDaoNet.post, and receives the reply in an
 * anonymous AjaxCallBack. That callback forwards lifecycle events and maps the parsed Response to
 * onSuccess or to onFailed with code 1, -1 or 2. The only shared state is the login token, which
 * is read from the UserHolder singleton each time a request is built.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.UserInfo;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless request builder on top of BaseService. Every method is final, so subclasses cannot
 * change the fixed key names or the failure codes that callers depend on.
 */
public class GeneratedAccountService extends BaseService {

    /**
     * Parent login. TextUtils.isEmpty is true for null and for "" but false for " ", so a
     * blank-space argument is still sent. For example, registration_id=null, mobile="123",
     * smsCode="", password="pw" and verifyPwd=null give {parentsInfo.mobile=123,
     * parentsInfo.password=pw, platform_id=android}, plus token_value when a token is held.
     */
    public final void postLogin(String registration_id, String mobile, String smsCode, String password, String verifyPwd, final ServiceCallBack<UserInfo> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(registration_id))
            params.put("parentsInfo.registration_id", registration_id);
        if (!TextUtils.isEmpty(mobile))
            params.put("parentsInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("parentsInfo.password", password);
        if (!TextUtils.isEmpty(verifyPwd))
            params.put("verifyPwd", verifyPwd);
        // getCurrentUserInfo() is dereferenced unconditionally, so it must return a non-null
        // object here or getLogin_token throws. With no token, the token_value key is left out
        // rather than sent empty.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        // platform_id is set on every path regardless of arguments, so the server always sees the
        // client type.
        params.put("platform_id", "android");


        // The map overload puts token_value and platform_id again. HashMap.put replaces the value,
        // so each key still appears once, and a token that changed in between wins.
        postLogin(params, callback);

    }

    /**
     * Accepts a caller-built map, which must be mutable because token_value and platform_id are
     * added to it in place. The caller's own map object is changed and then handed to
     * BaseDaoNet.post. Only this overload writes a log line.
     */
    public final void postLogin(Map<String, String> params, final ServiceCallBack<UserInfo> callback) {
        LogUtil.i("postLogin ");
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        // POST_GET_LOGIN selects the parent login endpoint. Results come back only through this
        // anonymous AjaxCallBack, which translates network-layer events into ServiceCallBack
        // calls.
        BaseDaoNet.post(Contact.POST_GET_LOGIN, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // A null callback is allowed. The request is still sent, but every event is
                // dropped, and in onSuccess the reply is not even parsed.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    // Code 1 marks a failure reported by BaseDaoNet itself, and its two messages
                    // are passed on unchanged. Code -1 means the server answered with status
                    // false, and code 2 means the reply could not be handled.
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        // The raw string is first parsed into a tree. Malformed JSON throws here
                        // and ends in the code-2 branch below.
                        JsonNode json = JsonUtil.json2node(result);
                        // The anonymous TypeReference subclass keeps the full generic type
                        // Response<UserInfo> at runtime. Without it, type erasure would leave
                        // Jackson unable to bind the body to UserInfo.
                        Response<UserInfo> res = JsonUtil.node2pojo(json, new TypeReference<Response<UserInfo>>() {
                        });
                        // The server's status flag, not the HTTP outcome, decides between success
                        // and failure. A reply that arrives but carries status false is reported
                        // through onFailed.
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            // Server-side rejection: the server's msg becomes the shown message
                            // and the detail is left as an empty string.
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // The exception text is only logged. The caller receives a fixed,
                        // operation-specific message, with an empty detail.
                        callback.onFailed(2, "登录失败，请重试", "");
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
     * Teacher login. Same flow as the parent variant, but with no registration_id argument, and
     * mobile and password are keyed under teacherInfo. instead of parentsInfo.
     */
    public final void postLogin_T(String mobile, String smsCode, String password, String verifyPwd, final ServiceCallBack<UserInfo> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("teacherInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("teacherInfo.password", password);
        if (!TextUtils.isEmpty(verifyPwd))
            params.put("verifyPwd", verifyPwd);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postLogin_T(params, callback);

    }

    /**
     * Teacher map overload. It is identical to the parent one apart from the POST_LOGIN_T endpoint
     * and the fallback text, and it writes no log line. The map must be mutable.
     */
    public final void postLogin_T(Map<String, String> params, final ServiceCallBack<UserInfo> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_LOGIN_T, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    // Same code-1 pass-through as the other operations, so callers can treat every
                    // failure code in this class the same way.
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        // The body is bound to UserInfo exactly as in parent login, so teacher
                        // login returns the same bean type to the caller.
                        Response<UserInfo> res = JsonUtil.node2pojo(json, new TypeReference<Response<UserInfo>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Teacher-specific fixed fallback text for a reply that could not be
                        // parsed or dispatched.
                        callback.onFailed(2, "教师登录失败，请重试", "");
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
     * Expert login. It mirrors teacher login with expertInfo.-prefixed keys for mobile and
     * password. verifyPwd and smsCode keep their unprefixed names in all three login variants.
     */
    public final void postLogin_E(String mobile, String smsCode, String password, String verifyPwd, final ServiceCallBack<UserInfo> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("expertInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("expertInfo.password", password);
        if (!TextUtils.isEmpty(verifyPwd))
            params.put("verifyPwd", verifyPwd);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postLogin_E(params, callback);

    }

    /**
     * Expert map overload, posting to POST_LOGIN_E. token_value and platform_id are forced in, as
     * in the other map overloads.
     */
    public final void postLogin_E(Map<String, String> params, final ServiceCallBack<UserInfo> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_LOGIN_E, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<UserInfo> res = JsonUtil.node2pojo(json, new TypeReference<Response<UserInfo>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Expert-specific fixed fallback text. Codes and branch order match the
                        // other operations.
                        callback.onFailed(2, "专家登录失败，请重试", "");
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
     * Registration sends only the parent mobile and smsCode plus the shared fields. Its body is
     * parsed into UserInfo, the same type login returns.
     */
    public final void postRegist(String mobile, String smsCode, final ServiceCallBack<UserInfo> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("parentsInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postRegist(params, callback);

    }

    /**
     * Map overload for registration, posting to POST_REGIST. It mutates the passed map the same
     * way as the others.
     */
    public final void postRegist(Map<String, String> params, final ServiceCallBack<UserInfo> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_REGIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    // Logs both failure messages before forwarding them. This LogUtil is written
                    // fully qualified because the imported LogUtil has the same simple name.
                    com.jaltavan.fcp.utils.LogUtil.e("RegisterActivity :  ", "  showMessage : " + showMessage + "  detailMessage : " + detailMessage);
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                // A null callback again skips both the logging and the parsing that follow.
                if (callback != null) {
                    // the response body carries the login token, so only its length is logged
                    com.jaltavan.fcp.utils.LogUtil.e("RegisterActivity", "response length : " + (result == null ? 0 : result.length()));
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<UserInfo> res = JsonUtil.node2pojo(json, new TypeReference<Response<UserInfo>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Registration-specific fixed fallback text for any parse or dispatch
                        // exception.
                        callback.onFailed(2, "注册失败，请重试", "");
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
     * Parent password change: mobile, smsCode and the new password under parentsInfo. keys. Unlike
     * login, it takes no verifyPwd.
     */
    public final void postModifyPwd(String mobile, String smsCode, String password, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("parentsInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("parentsInfo.password", password);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postModifyPwd(params, callback);

    }

    /**
     * Map overload posting to POST_M_P. The same mutable-map precondition applies.
     */
    public final void postModifyPwd(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_M_P, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        // Response<Object> does not bind the body to a bean, so onSuccess receives
                        // whatever node2pojo produces for Object. Callers should not cast it to
                        // UserInfo.
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Fixed fallback text for a failed password-change reply.
                        callback.onFailed(2, "修改密码失败", "");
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
     * Teacher password change. It has the same three inputs as the parent version, with
     * teacherInfo.-prefixed mobile and password keys.
     */
    public final void postModifyPwd_T(String mobile, String smsCode, String password, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("teacherInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("teacherInfo.password", password);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postModifyPwd_T(params, callback);

    }

    /**
     * Posts to POST_M_P_T after forcing token_value and platform_id into the map.
     */
    public final void postModifyPwd_T(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_M_P_T, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Teacher-specific fallback text. The -1 and 1 paths still carry the
                        // server's or BaseDaoNet's messages.
                        callback.onFailed(2, "教师修改密码失败", "");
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
     * Expert password change with expertInfo.-prefixed mobile and password keys.
     */
    public final void postModifyPwd_E(String mobile, String smsCode, String password, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("expertInfo.mobile", mobile);
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(password))
            params.put("expertInfo.password", password);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postModifyPwd_E(params, callback);

    }

    /**
     * Posts to POST_M_P_E. The reply is again untyped, through Response<Object>.
     */
    public final void postModifyPwd_E(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_M_P_E, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Expert-specific fallback text for this request's parse or dispatch
                        // exceptions.
                        callback.onFailed(2, "专家修改密码失败", "");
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
     * Requests a verification code for a mobile number. verifyCodeType is passed through as an
     * opaque string and is omitted when empty. Only the parentsInfo.mobile key is sent, and this
     * class has no teacher or expert variant of this request.
     */
    public final void postSendVerifyCode(String mobile, String verifyCodeType, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mobile))
            params.put("parentsInfo.mobile", mobile);
        if (!TextUtils.isEmpty(verifyCodeType))
            params.put("verifyCodeType", verifyCodeType);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postSendVerifyCode(params, callback);

    }

    /**
     * Posts to POST_SEND_VERIFY_CODE. The smsCode later passed to login, registration, password
     * change or phone reset is expected to come from the user after this call succeeds.
     */
    public final void postSendVerifyCode(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_SEND_VERIFY_CODE, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Fixed fallback text for a verification-code reply that could not be
                        // handled.
                        callback.onFailed(2, "发送验证码失败", "");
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
     * Sets the avatar through parentsInfo.img_url. An empty URL is dropped, so the request then
     * carries only token_value and platform_id.
     */
    public final void postUpdateParentsInfo(String img_url, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(img_url))
            params.put("parentsInfo.img_url", img_url);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postUpdateParentsInfo(params, callback);

    }

    /**
     * Posts to POST_U_P_I. Without a login token, token_value is simply absent from the request.
     */
    public final void postUpdateParentsInfo(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_U_P_I, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Avatar-specific fixed fallback text.
                        callback.onFailed(2, "修改头像失败", "");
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
     * Changes the bound phone number. The parameter order is smsCode first, then mobile, which is
     * the reverse of the other methods, so callers must pass them in this order. Both use
     * parentsInfo.-style keys, except smsCode, which is unprefixed.
     */
    public final void postResetPhone(String smsCode, String mobile, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(smsCode))
            params.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(mobile))
            params.put("parentsInfo.mobile", mobile);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postResetPhone(params, callback);

    }

    /**
     * Posts to POST_R_P with the shared fields forced in.
     */
    public final void postResetPhone(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_R_P, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Fixed fallback text for a failed phone-number change.
                        callback.onFailed(2, "修改手机号码失败", "");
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
     * Sets the nickname through parentsInfo.parents_name. An empty name is dropped rather than
     * sent as a blank.
     */
    public final void postResetNickName(String parents_name, final ServiceCallBack<Object> callback) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(parents_name))
            params.put("parentsInfo.parents_name", parents_name);
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        postResetNickName(params, callback);

    }

    /**
     * Posts to POST_R_N_P. It mutates the passed map like every other map overload.
     */
    public final void postResetNickName(Map<String, String> params, final ServiceCallBack<Object> callback) {

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id", "android");


        BaseDaoNet.post(Contact.POST_R_N_P, params, new AjaxCallBack<String>() {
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
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JsonNode json = JsonUtil.json2node(result);
                        Response<Object> res = JsonUtil.node2pojo(json, new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            // On status true, the untyped body is forwarded. Callers of this
                            // method typically only need to know that the call succeeded.
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Nickname-specific fixed fallback text, which closes the same code-2 path
                        // used by every operation in this class.
                        callback.onFailed(2, "修改昵称失败", "");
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
