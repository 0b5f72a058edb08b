/*
 * Fetches class schedule info as a ClassResult through one asynchronous BaseDaoNet POST, relaying
 * start, progress, cancel, failure and success events the same way the other generated services
 * do. The field-based overload fills studentRecord and meetingUser form keys from non-empty
 * arguments. The map overload then adds the login token and platform id before posting.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.result.ClassResult;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GeneratedClassService extends BaseService {
			/**
			 * 课程表信息
		 */
	/**
	 * 描述: 接口描述: <POST_GET_CLASS_SOME_INFO>POST_GET_CLASS_SOME_INFO</POST_GET_CLASS_SOME_INFO>
	 * @param inst_id 机构 id 
	 * @param meeting_id 课程 id 
	 * @param le_quantity 剩余课次 
	 * @param callback ServiceCallBack[com.jaltavan.fcp.bean.result.ClassResult] 回调.
	 **/
    public final void postGetClassSomeInfo(String inst_id, String meeting_id, String le_quantity, final ServiceCallBack<ClassResult> callback){

        Map<String, String> params = new HashMap<String, String>();
        // Fields span two prefixes: inst_id and meeting_id go under studentRecord and le_quantity
        // under meetingUser, and each is skipped when null or empty.
        if(!TextUtils.isEmpty(inst_id)) {
			params.put("studentRecord.inst_id", inst_id);
        }
        if(!TextUtils.isEmpty(meeting_id)) {
			params.put("studentRecord.meeting_id", meeting_id);
        }
        if(!TextUtils.isEmpty(le_quantity)) {
			params.put("meetingUser.le_quantity", le_quantity);
        }
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postGetClassSomeInfo(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_GET_CLASS_SOME_INFO>POST_GET_CLASS_SOME_INFO</POST_GET_CLASS_SOME_INFO>
	 * @param params 参数.
	 * @param callback ServiceCallBack[com.jaltavan.fcp.bean.result.ClassResult] 回调.
	 **/
    public final void postGetClassSomeInfo(final Map<String, String> params, final ServiceCallBack<ClassResult> callback){

        // The given map is changed in place and must accept put; token_value is set only when the
        // current token is non-empty.
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		BaseDaoNet.post(Contact.POST_GET_CLASS_SOME_INFO, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {

                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String t, String strMsg) {

                if(callback != null) {
                    callback.onFailed(1, t, strMsg);
                }
            }

            @Override
            public void onLoading(long count, long current) {

                if(callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String t) {

                if(callback != null) {
						// The raw body is logged at error level before the try, through the app's
						// LogUtil imported above, so this log runs on every reply whenever a
						// callback exists.
						LogUtil.e("generatedclassservice", t.toString());

                    try {
                        // The reply is a status envelope typed to ClassResult: a true status
                        // passes the body on, and false fails with code -1 and the server's msg.
                        Response<ClassResult> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<ClassResult>>() {
                        });

                        if(res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        }else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    }catch (Exception e){
                        // The library LogUtil is named in full because the simple name is bound to
                        // the app's class in this file; the failure code stays 2, but the message
                        // text differs from the other services.
                        com.elnovik.ptm.utils.LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "数据请求错误","");
                    }

                }
            }

            @Override
            public void onCancel() {

                if(callback != null) {
                    callback.onCancel();
                }
            }
        });

    }
	}
