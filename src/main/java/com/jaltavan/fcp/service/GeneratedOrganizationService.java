/*
 * Wraps several server endpoints about institutions, classes and search results behind
 * callback-based methods. Most endpoints have two overloads. One takes typed strings, turns each
 * non-empty one into a form field and delegates to the other. The other takes a prepared map, adds
 * the login token and platform id, and posts it through BaseDaoNet. Each request installs an
 * anonymous AjaxCallBack that forwards start, progress, cancel and transport failure to the
 * caller's callback, and on success parses the body into a list or single-object response.
 * Failures reach the caller with a numeric kind: 1 for transport, -1 for a result the server
 * rejected, 2 for a parse error.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Class1;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.SearchResult;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so each call builds its own parameter map and reads the current login token
 * from UserHolder at the moment of the call rather than caching it.
 */
public class GeneratedOrganizationService extends BaseService {

    /**
     * Builds a paged institution search. Null or empty arguments are left out rather than sent
     * blank, so currentPage "" with pageSize "10" yields iDisplayLength=10 and no iDisplayStart.
     * The page values pass through as the caller's strings, without parsing or range checks.
     */
    public final void postGetInstitutionInfoList(String currentPage, String pageSize, String institution_name,
                                           final ListResultServiceCallBack<Organization> callback) {
        // A fresh map per call means no field from an earlier request can leak into this one.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("iDisplayStart", currentPage);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            params.put("iDisplayLength", pageSize);
        }
        if (!TextUtils.isEmpty(institution_name)) {
            params.put("institutionInfo.institution_name", institution_name);
        }
        // When the current user's token is null or empty, TextUtils.isEmpty is true and
        // token_value is omitted rather than sent empty.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        // These two fixed filter values are put unconditionally, after the optional fields, and
        // only by this overload. Callers of the map overload must add status and expert_id
        // themselves to get the same filtering.
        params.put("institutionInfo.status", "0");
        params.put("institutionInfo.expert_id", "-1");
        params.put("platform_id", "android");
        // The map overload puts token_value and platform_id again with the same values, so the
        // repeat only overwrites them.
        postGetInstitutionInfoList(params, callback);
    }

    /**
     * Takes a caller-built map and mutates it in place: token_value and platform_id are added or
     * replaced before posting, so a reused map still holds them afterwards. A null callback is
     * accepted and simply means nobody is notified.
     */
    public final void postGetInstitutionInfoList(Map<String, String> params,
                                           final ListResultServiceCallBack<Organization> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        // platform_id is always the literal "android", whatever the caller put under that key.
        params.put("platform_id", "android");
        // The anonymous AjaxCallBack bridges the network layer's string-based events to the typed
        // ListResultServiceCallBack. Every handler checks callback for null because null is
        // allowed.
        BaseDaoNet.post(Contact.POST_GET_SEARCH_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                // Transport-level failures are tagged kind 1 and keep both the show message and
                // the detail message from the network layer.
                if (callback != null) {
                    callback.onFailed(1, showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                // Both log calls run before the null check on callback, so the raw response is
                // logged even when nobody listens.
                LogUtil.d("1.9 搜索机构接口返回的字符串:" + str);
                com.jaltavan.fcp.utils.LogUtil.e("searchActivity", str.toString());
                if (callback != null) {
                    try {
                        // The JSON is parsed to a tree and then mapped to
                        // ListResultResponse<Organization>. The anonymous TypeReference subclass
                        // keeps the generic element type, so getAaData yields Organization items
                        // rather than untyped maps.
                        ListResultResponse<Organization> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<ListResultResponse<Organization>>() {
                        });
                        // Only code 1 counts as success. Any other code, say 0, becomes
                        // onFailed(-1, "code=0", "") with no server text passed on.
                        if (res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + res.getCode(), "");
                        }
                    } catch (Exception e) {
                        // Every exception in the try lands here, including one thrown by the
                        // caller's own onSuccess, since that call sits inside the try. A callback
                        // can therefore see onSuccess followed by onFailed with kind 2.
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "解析搜索机构接口结果失败", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is forwarded as its own event, without an accompanying onFailed.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Builds the same optional paging and name fields as postGetInstitutionInfoList, but without
     * the fixed status and expert_id filters, and it targets a different endpoint constant.
     */
    public final void postGetAllInstitutionInfoList(String currentPage, String pageSize, String institution_name,
                                              final ListResultServiceCallBack<Organization> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("iDisplayStart", currentPage);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            params.put("iDisplayLength", pageSize);
        }
        if (!TextUtils.isEmpty(institution_name)) {
            params.put("institutionInfo.institution_name", institution_name);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetAllInstitutionInfoList(params, callback);
    }

    public final void postGetAllInstitutionInfoList(Map<String, String> params,
                                              final ListResultServiceCallBack<Organization> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // Apart from the endpoint constant, the response handling, failure kinds and parse-failure
        // text match the search variant above.
        BaseDaoNet.post(Contact.POST_GET_INSTITUTION_INFO_LIST, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.9 搜索机构接口返回的字符串:" + str);
                com.jaltavan.fcp.utils.LogUtil.e("searchActivity", str.toString());
                if (callback != null) {
                    try {
                        ListResultResponse<Organization> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<ListResultResponse<Organization>>() {
                        });
                        // As above, code 1 hands the aaData list to the caller and any other code
                        // fails with kind -1.
                        if (res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + res.getCode(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "解析搜索机构接口结果失败", "");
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
     * Filters by title instead of institution name. The element type becomes SearchResult, which
     * only changes the TypeReference used when mapping the reply.
     */
    public final void postGetSearchList(String currentPage, String pageSize, String title,
                                  final ListResultServiceCallBack<SearchResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("iDisplayStart", currentPage);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            params.put("iDisplayLength", pageSize);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetSearchList(params, callback);
    }

    /**
     * Posts to the same endpoint constant as postGetInstitutionInfoList(Map, ...). The two differ
     * in the field names callers put in the map and in the type the reply is mapped to.
     */
    public final void postGetSearchList(Map<String, String> params,
                                  final ListResultServiceCallBack<SearchResult> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_SEARCH_LIST, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.9 搜索机构接口返回的字符串:" + str);
                com.jaltavan.fcp.utils.LogUtil.e("searchActivity", str.toString());
                if (callback != null) {
                    try {
                        ListResultResponse<SearchResult> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<ListResultResponse<SearchResult>>() {
                        });
                        if (res.getCode() == 1) {
                            // A successful reply is mapped to SearchResult items, so fields that
                            // only Organization carries are not available to this caller.
                            callback.onSuccess(res.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + res.getCode(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "解析搜索机构接口结果失败", "");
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
     * Lists classes filtered by institution and/or teacher. Either id may be empty, and then that
     * filter is not sent; with both empty, only token_value and platform_id go out. No paging
     * fields are added.
     */
    public final void postGetClassInfoList(String institution_id, String teacher_id,
                                      final ListResultServiceCallBack<Class1> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(institution_id)) {
            params.put("classInfo.institution_id", institution_id);
        }
        if (!TextUtils.isEmpty(teacher_id)) {
            params.put("classInfo.teacher_id", teacher_id);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetClassInfoList(params, callback);
    }

    public final void postGetClassInfoList(Map<String, String> params,
                                      final ListResultServiceCallBack<Class1> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_CLASS_INFO_LIST, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.10 获取某机构下的班级列表接口返回的字符串:" + str);
                if (callback != null) {
                    try {
                        ListResultResponse<Class1> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<ListResultResponse<Class1>>() {
                        });
                        if (res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + res.getCode(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Kind 2 here carries a message specific to the class-list endpoint,
                        // unlike the text shared by the search variants.
                        callback.onFailed(2, "解析1.10 获取某机构下的班级列表接口结果失败", "");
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
     * Sends a request linking a parent to an institution and class. All seven fields are optional
     * at this level and nothing checks them here, so any rejection comes back from the server as
     * status false and reaches onFailed(-1, msg, "").
     */
    public final void postInsertParentInstitutionInfo(String parent_name, String institution_id, String class_id, String class_name,
                                                String parent_sex, String relation, String student_name,
                                                final ServiceCallBack<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(parent_name)) {
            params.put("parentInstitutionInfo.parent_name", parent_name);
        }
        if (!TextUtils.isEmpty(institution_id)) {
            params.put("parentInstitutionInfo.institution_id", institution_id);
        }
        if (!TextUtils.isEmpty(class_id)) {
            params.put("parentInstitutionInfo.class_id", class_id);
        }
        if (!TextUtils.isEmpty(class_name)) {
            params.put("parentInstitutionInfo.class_name", class_name);
        }
        if (!TextUtils.isEmpty(parent_sex)) {
            params.put("parentInstitutionInfo.parent_sex", parent_sex);
        }
        if (!TextUtils.isEmpty(relation)) {
            params.put("parentInstitutionInfo.relation", relation);
        }
        if (!TextUtils.isEmpty(student_name)) {
            params.put("parentInstitutionInfo.student_name", student_name);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postInsertParentInstitutionInfo(params, callback);
    }

    public final void postInsertParentInstitutionInfo(Map<String, String> params,
                                                final ServiceCallBack<Object> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_INSERT_PARENT_INSTITUTION_INFO, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.11 关注机构申请接口返回的字符串:" + str);
                if (callback != null) {
                    try {
                        // This endpoint answers with a Response envelope instead of a list.
                        // Success is the boolean status, and the body is passed on as an untyped
                        // Object because the callback is declared ServiceCallBack<Object>.
                        Response<Object> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<Response<Object>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            // On status false, the server's msg is forwarded as the show message.
                            // The list endpoints, by contrast, report only the numeric code.
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "解析1.11 关注机构申请接口结果失败", "");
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
     * Lists the institutions tied to the logged-in user. It has no map overload and no filters:
     * the only user-specific field sent is token_value, and without a token only platform_id goes
     * out.
     */
    public final void postGetMyInstitutionInfoList(final ListResultServiceCallBack<Organization> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_MY_INSTITUTION_INFO_LIST, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.12 获取当前登录的家长关注的机构列表接口返回的字符串:" + str);
                if (callback != null) {
                    try {
                        // This extra log runs inside the try and after the null check, unlike the
                        // search variants, so it is skipped when callback is null.
                        com.jaltavan.fcp.utils.LogUtil.e("organization_type", str.toString());
                        ListResultResponse<Organization> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<ListResultResponse<Organization>>() {
                        });
                        if (res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        } else {
                            callback.onFailed(-1, "code=" + res.getCode(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "解析获取当前登录的家长关注的机构列表接口结果失败", "");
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
     * Fetches one institution's details. An empty or null id leaves institutionInfo.id out
     * entirely, yet the request is still posted and the outcome rests on the server's reply.
     */
    public final void postGetInstitutionInfoById(String id, final ServiceCallBack<Organization> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("institutionInfo.id", id);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        postGetInstitutionInfoById(params, callback);
    }

    public final void postGetInstitutionInfoById(Map<String, String> params,
                                           final ServiceCallBack<Organization> callback) {
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        BaseDaoNet.post(Contact.POST_GET_INSTITUTION_INFO_BY_ID, params, new AjaxCallBack<String>() {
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
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.d("1.16 机构详情接口返回的字符串:" + str);
                if (callback != null) {
                    try {
                        // Single-object envelope: res.getBody() is mapped as Organization and
                        // handed to onSuccess only when status is true.
                        Response<Organization> res = JsonUtil.node2pojo(JsonUtil.json2node(str), new TypeReference<Response<Organization>>() {
                        });
                        if (res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        } else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        // Parse errors, and exceptions thrown from the caller's onSuccess, are
                        // reported as kind 2 with a message specific to the detail endpoint.
                        callback.onFailed(2, "解析机构详情接口结果失败", "");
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
