/*
 * Wraps four server endpoints for a user's collections behind the ServiceCallBack interfaces:
 * adding an item, removing one by object id, and fetching collected courses or books. Each
 * operation has a String overload that turns its arguments into form fields. It also has a Map
 * overload that adds the login token and platform id, posts through BaseDaoNet and adapts the
 * AjaxCallBack events. Single-result endpoints judge the parsed reply by its status flag, while
 * list endpoints require a code of 1. Failures reach the caller as onFailed with a kind code: 1
 * for transport errors, -1 for a refused reply and 2 for a reply that could not be handled.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.CollectionBookBean;
import com.jaltavan.fcp.bean.CollectionCourseBean;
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
 * auto generated
 */
public class GeneratedCollectService extends BaseService {
	
	
	/**
	* 插入个人收藏信息
	* @param collect_type 类型，crouse:课程，book：课本
	* @param collect_title 方案标题
	* @param obj_id 对象id
	*/
	public final void postInsertCollectInfo(String collect_type, String collect_title,String obj_id,final ServiceCallBack<Object> callback){
		// Null or empty arguments are left out of the form instead of being sent as empty fields,
		// so the server sees only the fields that were given.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(collect_type)) {
			params.put("collectInfo.collect_type", collect_type+"");
		}
		if (!TextUtils.isEmpty(collect_title)) {
			params.put("collectInfo.collect_title", collect_title+"");
		}
		if (!TextUtils.isEmpty(obj_id)) {
			params.put("collectInfo.obj_id", obj_id+"");
		}
		// getCurrentUserInfo() is dereferenced directly, so a current user info object must be
		// present before any of these calls. The token field is added only when its login token is
		// non-empty.
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		// The Map overload puts the token and platform id again, so the posted form is the same
		// whichever overload a caller uses.
		postInsertCollectInfo(params, callback);
	}
	
	/**
	* 插入个人收藏信息
	*/
	public final void postInsertCollectInfo(Map<String, String> params,final ServiceCallBack<Object> callback){
		// The caller's map is written into, so it must be mutable. A token_value the caller placed
		// there is replaced only when the current token is non-empty, while platform_id is always
		// overwritten with "android".
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		// The request is sent even when callback is null; each handler below then simply skips
		// notification.
		BaseDaoNet.post(Contact.POST_INSERT_COLLECT_INFO, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onFailed(String strMsg, String errorNo) {
				if (callback != null) {
					// Kind 1 marks a transport-level failure and passes the network layer's
					// message and error number through unchanged.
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
						// The body type is left as Object, so the reply body is not bound to any
						// bean before it reaches the caller.
						Response<Object> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t), new TypeReference<Response<Object>>() {
								});
						if (result.isStatus()) {
							callback.onSuccess(result.getBody());
						} else {
							// Kind -1 means the server answered but reported failure; its message
							// is forwarded with an empty error number.
							callback.onFailed(-1, result.getMsg(), "");
						}
					} catch (Exception e) {
						// The try also covers callback.onSuccess, so an exception thrown by the
						// caller's success handler is logged and turned into a kind 2 failure as
						// well. In that case a caller can see onSuccess followed by onFailed.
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
	/**
	* 删除个人收藏信息（通过对象id）
	* @param obj_id 对象id
	*/
	public final void postDeleteCollectInfoByObjId( String obj_id,final ServiceCallBack<Object> callback){
		// Only the object id identifies the entry to delete; no collect type or title is sent.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(obj_id)) {
			params.put("collectInfo.obj_id", obj_id+"");
		}
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		postDeleteCollectInfoByObjId(params, callback);
	}
	
	/**
	* 删除个人收藏信息（通过对象id）
	*/
	public final void postDeleteCollectInfoByObjId(Map<String, String> params,final ServiceCallBack<Object> callback){
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		// The events are adapted exactly as in the insert call; only the endpoint constant
		// differs.
		BaseDaoNet.post(Contact.POST_DELETE_C_I_B_O_I, params, new AjaxCallBack<String>() {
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
						Response<Object> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t), new TypeReference<Response<Object>>() {
								});
						if (result.isStatus()) {
							callback.onSuccess(result.getBody());
						} else {
							callback.onFailed(-1, result.getMsg(), "");
						}
					} catch (Exception e) {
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
	/**
	* 获取收藏课程
	* @param collect_type 类型，crouse:课程，book：课本
	*/
	public final void postGetObjectListByCollectCourse( String collect_type,final ListResultServiceCallBack<CollectionCourseBean> callback){
		// collect_type is the only filter sent. This overload and the book overload build
		// identical forms and differ only in endpoint and result bean type.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(collect_type)) {
			params.put("collectInfo.collect_type", collect_type+"");
		}
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		postGetObjectListByCollectCourse(params, callback);
	}
	
	/**
	* 获取收藏课程
	*/
	public final void postGetObjectListByCollectCourse(Map<String, String> params,final ListResultServiceCallBack<CollectionCourseBean> callback){
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		BaseDaoNet.post(Contact.POST_G_O_L_B_C_C, params, new AjaxCallBack<String>() {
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
						// List replies are parsed into ListResultResponse and judged by a numeric
						// code instead of a status flag. A code of 1 passes the aaData list on,
						// and any other code fails with kind -1; for example, code 0 gives the
						// message "code=0".
						ListResultResponse<CollectionCourseBean> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t), new TypeReference<ListResultResponse<CollectionCourseBean>>() {
								});
						if (result.getCode() == 1) {
							callback.onSuccess(result.getAaData());
						} else {
							callback.onFailed(-1, "code=" + result.getCode(), "");
						}
					} catch (Exception e) {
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
	/**
	* 获取收藏课本
	* @param collect_type 类型，crouse:课程，book：课本
	*/
	public final void postGetObjectListByCollectBook( String collect_type,final ListResultServiceCallBack<CollectionBookBean> callback){
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(collect_type)) {
			params.put("collectInfo.collect_type", collect_type+"");
		}
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		postGetObjectListByCollectBook(params, callback);
	}
	
	/**
	* 获取收藏课本
	*/
	public final void postGetObjectListByCollectBook(Map<String, String> params,final ListResultServiceCallBack<CollectionBookBean> callback){
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token()+"");
		}
		params.put("platform_id", "android");
		
		// Posts to the book endpoint and parses items as CollectionBookBean; the rest matches the
		// course list call.
		BaseDaoNet.post(Contact.POST_G_O_L_B_C_B, params, new AjaxCallBack<String>() {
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
						ListResultResponse<CollectionBookBean> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t), new TypeReference<ListResultResponse<CollectionBookBean>>() {
								});
						if (result.getCode() == 1) {
							callback.onSuccess(result.getAaData());
						} else {
							callback.onFailed(-1, "code=" + result.getCode(), "");
						}
					} catch (Exception e) {
						LogUtil.e(e.getMessage(), e);
						callback.onFailed(2, "网络请求失败，请重试", "");
					}
				}
			}

			// A cancellation is forwarded as it is and produces no onFailed call.
			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
	}
	
}
