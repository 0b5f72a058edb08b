/*
 * Fetches one page of announcements as a list of Notice objects. The public String overload turns
 * paging values and an institution id into request keys, adding each only when it is non-empty. It
 * then delegates to the map overload, which adds the token and platform, posts the request, and
 * relays the reply. A reply counts as success only when its code is 1, and the list comes from
 * getAaData.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Notice;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedNoticeService extends BaseService {

    /**
     * 获取公告列表
     */
    public final void postGetAnnouncementInfoList(String iDisplayStart, String iDisplayLength, String institution_id, final ListResultServiceCallBack<Notice> callback) {

        Map<String, String> map = new HashMap<String, String>();

        // The paging values are strings sent exactly as given; if either is empty, that key is
        // simply omitted from the request.
        if(!TextUtils.isEmpty(iDisplayStart)) {
            map.put("iDisplayStart", iDisplayStart);
        }
        if(!TextUtils.isEmpty(iDisplayLength)) {
            map.put("iDisplayLength", iDisplayLength);
        }
        if(!TextUtils.isEmpty(institution_id)) {
            map.put("announcementInfo.institution_id", institution_id);
        }
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");
        // The map overload repeats the token and platform puts; HashMap.put overwrites, so no key
        // is sent twice.
        postGetAnnouncementInfoList(map, callback);
    }

    /**
     * 获取公告列表
     *
     * @param map
     * @param callback
     */
    public final void postGetAnnouncementInfoList(Map<String, String> map, final ListResultServiceCallBack<Notice> callback) {

        // A map passed in directly is modified in place, so a caller that reuses it will find
        // token_value and platform_id already set.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
            map.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        map.put("platform_id", "android");

        BaseDaoNet.post(Contact.POST_GET_ANNOUNCEMENT_INFO_LIST, map, new AjaxCallBack<String>() {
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
                        // The reply goes through a JSON tree into ListResultResponse<Notice>, and
                        // the TypeReference keeps Notice as the element type.
                        ListResultResponse<Notice> response = JsonUtil.node2pojo(JsonUtil.json2node(obj), new TypeReference<ListResultResponse<Notice>>() {
                        });
                        if (response.getCode() == 1) {
                            callback.onSuccess(response.getAaData());
                        } else {
                            // The server's message is not forwarded; the caller sees only the
                            // code, for example "code=0".
                            callback.onFailed(-1, "code=" + response.getCode(), "");
                        }
                    } catch (Exception e) {
                        // The LogUtil imported in this file is the one from the elnovik utils
                        // package, not the app's own LogUtil used by the other services.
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
