/*
 * Fetches the teacher list for the current user from a single endpoint and delivers it to a
 * ListResultServiceCallBack as ContactGroup items. It builds a form with the login token (when
 * non-empty) and the platform id, posts it through BaseDaoNet and maps the network events to the
 * callback. The reply succeeds only when its code is 1, and failures are reported as kind 1
 * (transport), -1 (other code) or 2 (unhandled reply).
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.temp.ContactGroup;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * auto generated
 */
public class GeneratedContactService extends BaseService {
	
	
	/**
	* 获取老师列表信息
	*  参数无
	*/
	public final void postGetTeacherList(final ListResultServiceCallBack<ContactGroup> callback){
		// The form is built fresh on each call and holds only the token, when present, and the
		// platform id.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		BaseDaoNet.post(Contact.POST_G_TEACHER_L, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onFailed(String strMsg, String errorNo) {
				if (callback != null) {
					callback.onFailed(1, strMsg, errorNo);
				}
			}
			
			@Override
			public void onLoading(long current, long total) {
				if (callback != null) {
					callback.onLoading(current, total);
				}
			}
			
			@Override
			public void onSuccess(String t) {
				if (callback != null) {
					try {
						ListResultResponse<ContactGroup> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t), new TypeReference<ListResultResponse<ContactGroup>>() {
								});
						if (result.getCode() == 1) {
							callback.onSuccess(result.getAaData());
						} else {
							// An unexpected code is reported as a message such as "code=0",
							// because list replies are read only for their code and aaData.
							callback.onFailed(-1, "code=" + result.getCode(), "");
						}
					} catch (Exception e) {
						// Exceptions from parsing or from the caller's onSuccess end up here and
						// become a kind 2 failure with a fixed retry message.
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
