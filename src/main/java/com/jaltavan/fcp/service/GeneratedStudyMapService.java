/*
 * Requests venues near a given latitude and longitude and passes the parsed list to a
 * ListResultServiceCallBack. The coordinate overload leaves out empty values and passes the map
 * on. The map overload adds the login token when present and the platform id, then posts to the
 * nearby-list endpoint. Callbacks here are called without null checks, so callers must pass a
 * non-null callBack. A null or empty reply, or an IOException during parsing, fails with code 2.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Venue;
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

@SuppressWarnings({ "rawtypes", "unused" })
public class GeneratedStudyMapService extends BaseService {
	private static final String TAG = GeneratedStudyMapService.class.getSimpleName();

    /**
     * 获取附近场馆列表
     * @param latitude
     * @param longitude
     */
    public final void postGetNeighList(String latitude, String longitude, ListResultServiceCallBack<Venue> callBack) {
        Map<String,String> params = new HashMap<String, String>();
        // Coordinates are sent as the given strings, with no parsing or range check; an empty
        // value drops that key from the request.
        if(!TextUtils.isEmpty(latitude)) {
            params.put("latitude",latitude);
        }
        if(!TextUtils.isEmpty(longitude)) {
            params.put("longitude",longitude);
        }
        // This overload adds neither token nor platform; the map overload below adds both.
        postGetNeighList(params, callBack);
    }

    /**
     * 获取附近场馆列表
     * @param params
     */
    public final void postGetNeighList(Map<String, String> params, final ListResultServiceCallBack<Venue> callBack) {
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
        // callBack is used without a null check, so a null callBack throws NullPointerException on
        // the first event.
        BaseDaoNet.post(Contact.POST_GET_NEIGH_LIST,  params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                callBack.onFailed(1,showMessage,detailMessage);
            }

            @Override
            public void onLoading(long count, long current) {
                callBack.onLoading(count,current);
            }

            @Override
            public void onSuccess(String s) {
                // A null or empty body fails at once with code 2, without trying to parse.
                if(s != null && !s.equals("")){
                    // Logs the whole raw reply at error level under the tag "StudyMapList" before
                    // parsing.
                    LogUtil.e("StudyMapList",s);
                    try {
                        ListResultResponse<Venue> resultResponse = JsonUtil.node2pojo(JsonUtil.json2node(s), new TypeReference<ListResultResponse<Venue>>() {
                        });
                        // Only code 1 counts as success; for example, code 0 gives onFailed(-1,
                        // "code=0", "").
                        if (resultResponse.getCode() == 1) {
                            callBack.onSuccess(resultResponse.getAaData());
                        } else {
                            callBack.onFailed(-1, "code=" + resultResponse.getCode(), "");
                        }
                    } catch (IOException e) {
                        // Only IOException is caught, so other exceptions from parsing or from
                        // callBack.onSuccess propagate out of this handler.
                        e.printStackTrace();
                        // Sends the same messages as the empty-reply case below, so the caller
                        // sees no difference between the two.
                        callBack.onFailed(2,"获取数据失败","数据为空");
                    }
                }else {
                    callBack.onFailed(2,"获取数据失败","数据为空");
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

        });
    }

}
