/*
 * Wraps three book endpoints, each sent as an asynchronous POST through BaseDaoNet: extra info for
 * an institution, a book list filtered by institution and type, and one book's detail by id. Each
 * call has an overload that builds "bookInfo."-prefixed fields from non-empty arguments, and an
 * overload that stamps a given map with the login token and platform id before sending. Two of the
 * replies are parsed with JsonUtil into Response or ListResultResponse envelopes, while the detail
 * reply is read field by field with fastjson. Failures reach the caller as onFailed with 1 for
 * network errors, -1 for a server rejection, and 2 for a parse or handler exception.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.result.BookOtherInfoResult;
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

public class GeneratedBookService extends BaseService {
			/**
			 * 课本附加信息
		 */
	/**
	 * 描述: 接口描述: <POST_GET_BOOK_OTHER_INFO>POST_GET_BOOK_OTHER_INFO</POST_GET_BOOK_OTHER_INFO>
	 * @param institution_id 机构id 
	 * @param callback ServiceCallBack[com.jaltavan.fcp.bean.result.BookOtherInfoResult] 回调.
	 **/
    public final void postGetBookOtherInfo(String institution_id, final ServiceCallBack<BookOtherInfoResult> callback){

        Map<String, String> params = new HashMap<String, String>();
        // Institution id is the only filter, and a null or empty value leaves out
        // bookInfo.institution_id.
        if(!TextUtils.isEmpty(institution_id)) {
			params.put("bookInfo.institution_id", institution_id);
        }
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postGetBookOtherInfo(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_GET_BOOK_OTHER_INFO>POST_GET_BOOK_OTHER_INFO</POST_GET_BOOK_OTHER_INFO>
	 * @param params 参数.
	 * @param callback ServiceCallBack[com.jaltavan.fcp.bean.result.BookOtherInfoResult] 回调.
	 **/
    public final void postGetBookOtherInfo(final Map<String, String> params, final ServiceCallBack<BookOtherInfoResult> callback){

        // The caller's map is changed in place; the token is added only when non-empty, and
        // platform_id is always android.
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		BaseDaoNet.post(Contact.POST_GET_BOOK_OTHER_INFO, params, new AjaxCallBack<String>() {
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
                        // The TypeReference keeps BookOtherInfoResult as the body type, so getBody
                        // hands the caller a typed object.
                        Response<BookOtherInfoResult> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<BookOtherInfoResult>>() {
                        });

                        // A true status passes the body on; false becomes onFailed(-1) carrying
                        // the server's msg.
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
			 * 轮廓接口
		 */
	/**
	 * 描述: 接口描述: <POST_GET_BOOK_INFO_LIST>POST_GET_BOOK_INFO_LIST</POST_GET_BOOK_INFO_LIST>
	 * @param institution_id 机构id 
	 * @param book_type 课本类型（0运动，1艺能，2情商） 
	 * @param callback ListResultServiceCallBack[com.jaltavan.fcp.bean.Book] 回调.
	 **/
    public final void postGetBookInfoList(String institution_id, String book_type, final ListResultServiceCallBack<Book> callback){

        Map<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(institution_id)) {
			params.put("bookInfo.institution_id", institution_id);
        }
        // book_type is sent exactly as given, and nothing here checks it against the values listed
        // in the parameter doc.
        if(!TextUtils.isEmpty(book_type)) {
			params.put("bookInfo.book_type", book_type);
        }
        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");
		postGetBookInfoList(params, callback);
    }

	/**
	 * 描述: 接口描述: <POST_GET_BOOK_INFO_LIST>POST_GET_BOOK_INFO_LIST</POST_GET_BOOK_INFO_LIST>
	 * @param params 参数.
	 * @param callback ListResultServiceCallBack[com.jaltavan.fcp.bean.Book] 回调.
	 **/
    public final void postGetBookInfoList(final Map<String, String> params, final ListResultServiceCallBack<Book> callback){

        if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
            params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
        }
        params.put("platform_id", "android");

		BaseDaoNet.post(Contact.POST_GET_BOOK_INFO_LIST, params, new AjaxCallBack<String>() {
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
                        // The list reply uses the code-based envelope: code 1 passes aaData on,
                        // and any other code fails as "code=N".
                        ListResultResponse<Book> res = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<Book>>() {
                        });

                        if(res.getCode() == 1) {
                            callback.onSuccess(res.getAaData());
                        }else {
                            callback.onFailed(-1, "code="+res.getCode(), "");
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
	 *
	 * @param book_id 课本id
	 * @param callback 回调.
	 */
	public final void postGetBookDetailInfo(String book_id, final ServiceCallBack<Book> callback){

		// Besides token and platform, only the book id is sent; an empty id omits bookInfo.id.
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(book_id)) {
			params.put("bookInfo.id", book_id);
		}
		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");
		postGetBookDetailInfo(params, callback);
	}

	/**
	 *
	 * @param params 参数.
	 * @param callback 回调.
	 */
	public final void postGetBookDetailInfo(final Map<String, String> params, final ServiceCallBack<Book> callback){

		if(!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())){
			params.put("token_value", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());
		}
		params.put("platform_id", "android");

		BaseDaoNet.post(Contact.POST_GET_BOOK_DETAIL_INFO, params, new AjaxCallBack<String>() {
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
						// The raw reply is logged at error level through the app's own LogUtil on
						// every successful response, before any parsing.
						com.jaltavan.fcp.utils.LogUtil.e("generatedBookService", t.toString());
						// The body is bound to Book before status is checked, so a body that
						// cannot map to Book fails with code 2 even when status is false.
						Book book = JSON.parseObject(t).getObject("body", Book.class);
						// The text is parsed again to read status; if that key is missing,
						// getBoolean yields null, unboxing it throws, and the catch reports
						// onFailed(2).
						if(JSON.parseObject(t).getBoolean("status")) {
							callback.onSuccess(book);
						}else {
							// Unlike the other calls, the server's msg is prefixed with "code=",
							// so a msg of "not found" becomes "code=not found".
							callback.onFailed(-1, "code="+JSON.parseObject(t).getString("msg"), "");
						}
					}catch (Exception e){
						// Exception logging here uses the library LogUtil, while the raw-body log
						// above goes through the app's LogUtil.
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
