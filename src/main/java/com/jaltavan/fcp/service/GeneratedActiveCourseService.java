/*
 * Fetches the offline course list for an institution and type and delivers the parsed ActiveCourse
 * rows through a ListResultServiceCallBack. The String overload builds the form map with fixed
 * paging, the user's token when present and the platform id, then delegates to the Map overload.
 * That overload posts the map and parses the reply as a ListResultResponse. Every failure path,
 * transport or parse, reports code -1.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.ActiveCourse;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GeneratedActiveCourseService extends BaseService {

    public final void postActiveCourseList(String inst_id,String type,
                                           final ListResultServiceCallBack<ActiveCourse> callBack) {
        Map<String,String> params=new HashMap<>();
        // Institution and type filters are sent only when non-empty, so a null or empty argument
        // leaves that key out.
        if (!TextUtils.isEmpty(inst_id))
            params.put("offlineCourseInfo.inst_id", inst_id);
        if (!TextUtils.isEmpty(type))
            params.put("offlineCourseInfo.type", type);
        // Paging is fixed at start 0 with length 100000, so this overload always asks for one page
        // beginning at the first row.
        params.put("iDisplayStart", "0");
        params.put("iDisplayLength", "100000");

        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        params.put("platform_id","android");

        postActiveCourseList(params, callBack);
    }

    public final void postActiveCourseList(Map<String,String> params,
                                           final ListResultServiceCallBack<ActiveCourse> callBack) {
        BaseDaoNet.post(Contact.POST_GET_ACTIVE_COURSE_LIST,params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(-1, showMessage,
                        detailMessage);
            }

            @Override
            public void onLoading(long current, long total) {
                callBack.onLoading(current, total);
            }

            @Override
            public void onSuccess(String s) {
                // Null or empty text skips parsing and fails with "数据解析失败", passing the raw text,
                // possibly null, as the detail.
                if(s != null&&!s.isEmpty()) {
                    LogUtil.LogLong("ActiveCourse",s);
                    try {
                        ListResultResponse<ActiveCourse> listResultResponse =
                                JsonUtil.node2pojo(JsonUtil.json2node(s),new TypeReference<ListResultResponse<ActiveCourse>>(){});
                        // No status flag is checked: any parsed wrapper counts as success and its
                        // aaData list goes to the caller as is.
                        if (listResultResponse!=null) {
                            callBack.onSuccess(listResultResponse.getAaData());
                        } else {
                            callBack.onFailed(-1, "数据解析失败", s);
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        // On IOException the exception's toString text becomes the detail message.
                        callBack.onFailed(-1, "数据解析失败", e.toString());
                    }
                } else {
                    callBack.onFailed(-1, "数据解析失败", s);
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

}
