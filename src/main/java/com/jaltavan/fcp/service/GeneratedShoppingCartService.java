/*
 * Sends the shopping cart requests (add, list, delete) through BaseDaoNet.post and turns the JSON
 * replies into callback results. Each operation has two overloads: one builds a parameter map from
 * separate arguments, leaving out empty ones, and passes it to the map overload. The map overload
 * adds the current user's login token when it is non-empty, plus the platform id, posts to a fixed
 * endpoint from Contact, and relays start, progress, cancel and failure events. Add and delete
 * judge a reply by the status flag of Response, and the list call by a code equal to 1. Failures
 * carry code 1 from the transport, -1 when the server rejects the request, and 2 when parsing
 * throws.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.GoodInShoppingCartActivity;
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
 * Has no fields; each request reads the login token from UserHolder at call time, so a change of
 * user shows up on the next call.
 */
@SuppressWarnings({"rawtypes", "unused"})
public class GeneratedShoppingCartService extends BaseService {

	
	/**
	* 加入购物车
	* @param goods_id
	* @param goods_num
	* @param category
	*/
	public final void postAddCart(String goods_id,String goods_num,String category,final ServiceCallBack<Object> callback) {
		// Null or empty arguments are left out of the map rather than sent blank. For example,
		// goods_id "12", goods_num "" and category null send only cart.goods_id=12 plus the token
		// and platform keys.
		Map<String,String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(goods_id)) {
			params.put("cart.goods_id",goods_id);
		}
		if(!TextUtils.isEmpty(goods_num)) {
			params.put("cart.goods_num",goods_num);
		}
		if(!TextUtils.isEmpty(category)) {
			params.put("cart.category",category);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		
		// The map overload puts token_value and platform_id again, with the same values, so the
		// request ends up unchanged.
		postAddCart(params,callback);
		
	}
	
	/**
	* 加入购物车
	* @param params
	*/
	public final void postAddCart(Map<String, String> params,final ServiceCallBack<Object> callback) {
		// Changes the caller's map in place. If the user has no token, any token_value already in
		// the caller's map is kept as it is.
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		// Each event is forwarded only when callback is non-null, so a null callback still sends
		// the request but drops every result.
		BaseDaoNet.post(Contact.POST_ADD_CART,  params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				if(callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onFailed(String showMessage, String detailMessage) {
				if(callback != null) {
					// A transport failure is passed on with code 1, and its messages are left
					// unchanged.
					callback.onFailed(1, showMessage, detailMessage);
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
					try {
						// The anonymous TypeReference keeps the generic type Response<Object> so
						// that JsonUtil can build the wrapper from the parsed node.
						Response<Object> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t),
								new TypeReference<Response<Object>>() {
								});
						if(result.isStatus()) {
							callback.onSuccess(result.getBody());
						} else {
							// When the status is false, the server's message becomes the display
							// text, with code -1 and an empty detail.
							callback.onFailed(-1, result.getMsg(), "");
						}
					} catch (Exception e) {
						LogUtil.e(e.getMessage(), e);
						// callback.onSuccess runs inside the try block, so an exception thrown by
						// the caller's own handler also ends up here. It then reaches onFailed
						// with code 2 and the fixed message.
						callback.onFailed(2, "网络请求失败，请重试", "");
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

	/**
	* 购物车列表 
	* @param id
	*/
	public final void postGetCartList(String id,final ListResultServiceCallBack<GoodInShoppingCartActivity> callback) {
		// cart.id is sent only when it is non-empty; without it the request carries only the token
		// and platform keys.
		Map<String,String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(id)) {
			params.put("cart.id",id);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		
		postGetCartList(params,callback);
		
	}
	
	/**
	* 购物车列表 
	* @param params
	*/
	public final void postGetCartList(Map<String, String> params,final ListResultServiceCallBack<GoodInShoppingCartActivity> callback) {
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		BaseDaoNet.post(Contact.POST_GET_CART_LIST,  params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				if(callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onFailed(String showMessage, String detailMessage) {
				if(callback != null) {
					callback.onFailed(1, showMessage, detailMessage);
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
					try {
						ListResultResponse<GoodInShoppingCartActivity> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t),
								new TypeReference<ListResultResponse<GoodInShoppingCartActivity>>() {
								});
						// List replies are judged by code == 1, not by a status flag. A reply with
						// code 0 gives onFailed(-1, "code=0", "").
						if(result.getCode() == 1) {
							// The aaData list from the reply is handed to the caller as the
							// result.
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
				if(callback != null) {
					callback.onCancel();
				}
			}
		});
	}

	/**
	* 删除购物车商品
	* @param ids
	*/
	public final void postDeleteCart(String ids,final ServiceCallBack<Object> callback) {
		Map<String,String> params = new HashMap<String, String>();
		// ids is sent as a single value, exactly as passed; this method does not split or check
		// it.
		if(!TextUtils.isEmpty(ids)) {
			params.put("ids",ids);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		
		postDeleteCart(params,callback);
		
	}
	
	/**
	* 删除购物车商品
	* @param params
	*/
	public final void postDeleteCart(Map<String, String> params,final ServiceCallBack<Object> callback) {
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		// Same flow as the add request: the status flag picks onSuccess with the body, or onFailed
		// with -1 and the server message.
		BaseDaoNet.post(Contact.POST_DELETE_CART,  params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				if(callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onFailed(String showMessage, String detailMessage) {
				if(callback != null) {
					callback.onFailed(1, showMessage, detailMessage);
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
					try {
						Response<Object> result = JsonUtil.node2pojo(
								JsonUtil.json2node(t),
								new TypeReference<Response<Object>>() {
								});
						if(result.isStatus()) {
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
				if(callback != null) {
					callback.onCancel();
				}
			}
		});
	}

}
