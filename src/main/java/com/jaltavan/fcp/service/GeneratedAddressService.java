/*
 * Wraps the user address endpoints (list, insert, update and delete) as asynchronous POST calls
 * through BaseDaoNet, relaying each network event to the caller's callback. Each write operation
 * has two overloads. One turns its non-empty string arguments into "userAddress."-prefixed form
 * fields. The other takes a ready map, stamps it with the current user's login token and the
 * platform id, and sends it. Replies are parsed with JsonUtil into either a list envelope judged
 * by its code or a status envelope judged by its status flag, and callers tell failures apart by
 * the first argument of onFailed: 1 for network errors, -1 for a server rejection, 2 for a parse
 * or handler exception.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Address;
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

public class GeneratedAddressService extends BaseService {
			/**
			 * 用户外部地址
		 */
	/**
	 * 描述: 接口描述: <POST_GET_USER_ADDRESS_LIST>POST_GET_USER_ADDRESS_LIST</POST_GET_USER_ADDRESS_LIST>
	 * @param callback ListResultServiceCallBack[com.jaltavan.fcp.bean.Address] 回调.
	 **/
    public final void postGetUserAddressList(final ListResultServiceCallBack<Address> callback){

        // The list request sends no address fields, only the login token when one is present and
        // the platform id.
        Map<String, String> params = new HashMap<String, String>();
        // The token is added only when non-empty, so a user without a login token sends no
        // token_value key at all rather than an empty one.
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		// The post is asynchronous and results come back through this anonymous AjaxCallBack;
		// every handler checks callback for null, so passing null still fires the request but
		// discards all outcomes.
		BaseDaoNet.post(Contact.POST_GET_USER_ADDRESS_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {

                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String t, String strMsg) {

                if(callback != null) {
                    // Network-level failures are forwarded with code 1, passing the error text and
                    // message from the network layer through unchanged.
                    callback.onFailed(1, t, strMsg);
                }
            }

            @Override
            public void onLoading(long count, long current) {

                // Progress counts come from the network layer and are passed on as they are;
                // nothing here computes them.
                if(callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String t) {

                // With no callback the body is never parsed, so a malformed reply goes unnoticed
                // and unlogged.
                if(callback != null) {


                    try {
                        // The body is parsed to a tree and then bound through a TypeReference,
                        // which keeps the Address element type that a plain class literal would
                        // lose to erasure.
                        ListResultResponse<Address> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<Address>>() {
                        });

                        // The list envelope signals success with code 1 and carries the rows in
                        // aaData; any other code, for example 0, is reported as onFailed(-1,
                        // "code=0", "").
                        if(res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        }else {
                            callback.onFailed(-1, "code="+res.getCode(), "");
                        }
                    }catch (Exception e){
                        // Any exception from parsing, or one thrown by the caller's own onSuccess
                        // inside this try, is logged and turned into onFailed(2, ...) with a fixed
                        // message, so a throwing handler can see onSuccess followed by onFailed.
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试","");
                    }

                }
            }

            @Override
            public void onCancel() {

                if(callback != null) {
                    // Cancellation is forwarded as its own event and is not reported as a failure.
                    callback.onCancel();
                }
            }
        });

    }

	/**
	 * 描述: 接口描述: <POST_INSERT_USER_ADDRESS>POST_INSERT_USER_ADDRESS</POST_INSERT_USER_ADDRESS>
	 * @param recipient_man 收货人 
	 * @param phone_num 收货手机 
	 * @param province 所属省市 
	 * @param detail 详细地址 
	 * @param is_default 是否默认地址 
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postInsertUserAddress(String recipient_man, String phone_num, String province, String detail, String is_default, final ServiceCallBack<Object> callback){

        Map<String, String> params = new HashMap<String, String>();
        // Null or empty arguments are skipped, so only supplied fields are sent; for example, an
        // insert with just recipient_man and phone_num posts those two userAddress keys plus
        // token_value and platform_id.
        if(!TextUtils.isEmpty(recipient_man)) {
			params.put("userAddress.recipient_man", recipient_man);
        }
        if(!TextUtils.isEmpty(phone_num)) {
			params.put("userAddress.phone_num", phone_num);
        }
        if(!TextUtils.isEmpty(province)) {
			params.put("userAddress.province", province);
        }
        if(!TextUtils.isEmpty(detail)) {
			params.put("userAddress.detail", detail);
        }
        if(!TextUtils.isEmpty(is_default)) {
			params.put("userAddress.is_default", is_default);
        }
        // The map overload sets token and platform again, and HashMap.put simply replaces them, so
        // the values sent are the ones read at that second point.
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postInsertUserAddress(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_INSERT_USER_ADDRESS>POST_INSERT_USER_ADDRESS</POST_INSERT_USER_ADDRESS>
	 * @param params 参数.
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postInsertUserAddress(final Map<String, String> params, final ServiceCallBack<Object> callback){

        // The caller's map is modified in place and must accept put; a token_value it already
        // holds is replaced whenever the current login token is non-empty, and platform_id is
        // always set to android.
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		// Same relay as the list call, but the reply here is a status envelope rather than a coded
		// list.
		BaseDaoNet.post(Contact.POST_INSERT_USER_ADDRESS, params, new AjaxCallBack<String>() {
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


                    try {
                        // The reply is bound to Response<Object>, so the body is passed on untyped
                        // and callers that need its fields must inspect it themselves.
                        Response<Object> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<Object>>() {
                        });

                        // Success is decided by the status flag, not by a code; when it is false
                        // the server's msg becomes the error text of onFailed(-1, msg, "").
                        if(res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        }else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    }catch (Exception e){
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试","");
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
	 * 描述: 接口描述: <POST_UPDATE_USER_ADDRESS>POST_UPDATE_USER_ADDRESS</POST_UPDATE_USER_ADDRESS>
	 * @param id 对应id 
	 * @param recipient_man 收货人 
	 * @param phone_num 收货手机 
	 * @param province 所属省市 
	 * @param detail 详细地址 
	 * @param is_default 是否默认地址 
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postUpdateUserAddress(String id, String recipient_man, String phone_num, String province, String detail, String is_default, final ServiceCallBack<Object> callback){

        Map<String, String> params = new HashMap<String, String>();
        // Without a non-empty id no userAddress.id key is sent, yet the request still goes out and
        // the outcome is left to the server.
        if(!TextUtils.isEmpty(id)) {
			params.put("userAddress.id", id);
        }
        if(!TextUtils.isEmpty(recipient_man)) {
			params.put("userAddress.recipient_man", recipient_man);
        }
        if(!TextUtils.isEmpty(phone_num)) {
			params.put("userAddress.phone_num", phone_num);
        }
        if(!TextUtils.isEmpty(province)) {
			params.put("userAddress.province", province);
        }
        if(!TextUtils.isEmpty(detail)) {
			params.put("userAddress.detail", detail);
        }
        if(!TextUtils.isEmpty(is_default)) {
			params.put("userAddress.is_default", is_default);
        }
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postUpdateUserAddress(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_UPDATE_USER_ADDRESS>POST_UPDATE_USER_ADDRESS</POST_UPDATE_USER_ADDRESS>
	 * @param params 参数.
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postUpdateUserAddress(final Map<String, String> params, final ServiceCallBack<Object> callback){

        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		// Update replies use the same status-envelope handling as insert, so the same three
		// failure codes apply.
		BaseDaoNet.post(Contact.POST_UPDATE_USER_ADDRESS, params, new AjaxCallBack<String>() {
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


                    try {
                        Response<Object> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<Object>>() {
                        });

                        // On a true status the untyped body is handed to the caller as is.
                        if(res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        }else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    }catch (Exception e){
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试","");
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
	 * 描述: 接口描述: <POST_DELETE_USER_ADDRESS>POST_DELETE_USER_ADDRESS</POST_DELETE_USER_ADDRESS>
	 * @param id 对应id 
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postDeleteUserAddress(String id, final ServiceCallBack<Object> callback){

        Map<String, String> params = new HashMap<String, String>();
        // Delete is keyed on userAddress.id alone, and a null or empty id leaves that key out.
        if(!TextUtils.isEmpty(id)) {
			params.put("userAddress.id", id);
        }
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postDeleteUserAddress(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_DELETE_USER_ADDRESS>POST_DELETE_USER_ADDRESS</POST_DELETE_USER_ADDRESS>
	 * @param params 参数.
	 * @param callback ServiceCallBack[Object] 回调.
	 **/
    public final void postDeleteUserAddress(final Map<String, String> params, final ServiceCallBack<Object> callback){

        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		// Delete goes through the same status-envelope handling, forwarding the untyped body on
		// success.
		BaseDaoNet.post(Contact.POST_DELETE_USER_ADDRESS, params, new AjaxCallBack<String>() {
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


                    try {
                        Response<Object> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<Object>>() {
                        });

                        if(res.isStatus()) {
                            callback.onSuccess(res.getBody());
                        }else {
                            callback.onFailed(-1, res.getMsg(), "");
                        }
                    }catch (Exception e){
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2, "网络请求失败，请重试","");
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
