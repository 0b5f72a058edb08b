/*
 * Posts two requests: a list of student records filtered by institution and class ids, and a
 * single article fetched by id. Each request follows the same two-overload shape. The argument
 * overload builds a map that leaves out empty values. The map overload adds the login token when
 * present and the platform id, then posts to a Contact endpoint with null-guarded callbacks.
 * Record replies are parsed as ListResultResponse and accepted when the code is 1. Article replies
 * are parsed as Response<Article>, accepted on the status flag, and the raw reply is logged under
 * TAG before parsing.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Article;
import com.jaltavan.fcp.bean.StudentRecord;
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

@SuppressWarnings({"rawtypes", "unused"})
public class GeneratedStudentRecordService extends BaseService {

	// Used only for the raw-reply log in the article request.
	private static final String TAG = GeneratedStudentRecordService.class
			.getSimpleName();

	public final void postgetStudentRecordList(String inst_id,String class_id,final ListResultServiceCallBack<StudentRecord> callback) {
		// For example, inst_id "5" and class_id "" send only studentRecord.inst_id=5, so the
		// server receives no class filter.
		Map<String,String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(inst_id)) {
			params.put("studentRecord.inst_id",inst_id);
		}
		if(!TextUtils.isEmpty(class_id)) {
			params.put("studentRecord.class_id",class_id);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		
		postgetStudentRecordList(params,callback);
		
	}
	
	// Changes the passed map in place by adding token_value when present, and always platform_id.
	public final void postgetStudentRecordList(	
			Map<String, String> params,final ListResultServiceCallBack<StudentRecord> callback) {
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance()
					.getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		// A null callback still sends the request; every event below is then dropped.
		BaseDaoNet.post(Contact.POST_GET_STUDENT_RECORD_LIST, params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						if (callback != null) {
							callback.onStart();
						}
					}

					@Override
					public void onFailed(String showMessage,
							String detailMessage) {
						if (callback != null) {
							callback.onFailed(1, showMessage,
									detailMessage);
						}
					}

					@Override
					public void onLoading(long count, long current) {
						if (callback != null) {
							callback.onLoading(count, current);
						}
					}

					@Override
					public void onSuccess(String t) {
						if (callback != null) {
							try {
								ListResultResponse<StudentRecord> result = JsonUtil
										.node2pojo(
												JsonUtil.json2node(t),
												new TypeReference<ListResultResponse<StudentRecord>>() {
												});
								// Any code other than 1 becomes onFailed(-1, "code=<n>", ""), for
								// example "code=0".
								if (result.getCode() == 1) {
									callback.onSuccess(result.getAaData());
								} else {
									callback.onFailed(-1, "code="
											+ result.getCode(), "");
								}
							} catch (Exception e) {
								LogUtil.e(e.getMessage(), e);
								// A parse exception, or one thrown by the caller's onSuccess
								// inside the try, is reported as code 2 with the fixed message.
								callback.onFailed(2,
										"网络请求失败，请重试", "");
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

	public final void postGetArticleInfoById(String id,final ServiceCallBack<Article> callback) {
		// The id is sent as articleInfo.id only when non-empty; otherwise only the token and
		// platform keys go out.
		Map<String,String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(id)) {
			params.put("articleInfo.id",id);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		
		postGetArticleInfoById(params,callback);
		
	}
	
	// Mutates params in the same way as the record-list map overload.
	public final void postGetArticleInfoById(	
			Map<String, String> params,final ServiceCallBack<Article> callback) {
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance()
					.getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		BaseDaoNet.post(Contact.POST_GET_ARTICLE_INFO_BY_ID, params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						if (callback != null) {
							callback.onStart();
						}
					}

					@Override
					public void onFailed(String showMessage,
							String detailMessage) {
						if (callback != null) {
							callback.onFailed(1, showMessage,
									detailMessage);
						}
					}

					@Override
					public void onLoading(long count, long current) {
						if (callback != null) {
							callback.onLoading(count, current);
						}
					}

					@Override
					public void onSuccess(String t) {
						if (callback != null) {
							try {
								// Logs the raw reply before parsing, so a reply that fails to
								// parse can still be seen in the log. A null t throws here and is
								// caught below as code 2.
								com.jaltavan.fcp.utils.LogUtil.LogLong(TAG, t.toString());
								Response<Article> result = JsonUtil.node2pojo(
										JsonUtil.json2node(t),
										new TypeReference<Response<Article>>() {
										});
								// A false status gives code -1 with the server's message; a true
								// status passes the body on, which may be null if the reply has
								// none.
								if (result.isStatus()) {
									callback.onSuccess(result.getBody());
								} else {
									callback.onFailed(-1,
											result.getMsg(), "");
								}
							} catch (Exception e) {
								LogUtil.e(e.getMessage(), e);
								callback.onFailed(2,
										"网络请求失败，请重试", "");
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
