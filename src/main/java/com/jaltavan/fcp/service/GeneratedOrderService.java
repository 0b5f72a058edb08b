/*
 * Wraps four order HTTP endpoints: creating an order, listing orders, changing or cancelling an
 * order, and requesting payment. Each public overload that takes plain values builds a
 * form-parameter map and passes it to a map-based overload. That overload posts through
 * BaseDaoNet.post and turns AjaxCallBack events into ServiceCallBack or ListResultServiceCallBack
 * calls. Parsing differs per endpoint: order creation reads status and msg with fastjson, listing
 * and payment map the body through JsonUtil with a Jackson TypeReference, and cancellation passes
 * the raw body on. Every forwarded event first checks that the caller's callback is not null.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.Order;
import com.jaltavan.fcp.bean.result.CoursePayResult;
import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ListResultServiceCallBack;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求服务接口定制类
 */
public class GeneratedOrderService extends BaseService {
	
	/**
	 * Null or empty arguments are left out of the map rather than sent as empty values; for
	 * example, goods_id "" adds no orderDetailInfo.goods_id key.
	 */
	public final void postInsertOrderInfo(String goods_id,String goods_name,String order_detail_number,String order_detail_price,
		String total_price, final ServiceCallBack<String> callback) {
			Map<String, String> params = new HashMap<String, String>();
			if (!TextUtils.isEmpty(goods_id)) {
				params.put("orderDetailInfo.goods_id", goods_id);
			}
			if (!TextUtils.isEmpty(goods_name)) {
				params.put("orderDetailInfo.goods_name", goods_name);
			}
			if (!TextUtils.isEmpty(order_detail_number)) {
				params.put("orderDetailInfo.order_detail_number", order_detail_number);
			}
			if (!TextUtils.isEmpty(order_detail_price)) {
				params.put("orderDetailInfo.order_detail_price", order_detail_price);
			}
			if (!TextUtils.isEmpty(total_price)) {
				params.put("orderDetailInfo.total_price", total_price);
			}
			// Expects UserHolder to hold a current user object, because getLogin_token is called
			// on it directly; the token is sent only when it is non-empty.
			if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
					.getLogin_token())) {
				params.put(
						"token_value",
						UserHolder.getInstance().getCurrentUserInfo()
								.getLogin_token());
			}
			params.put("platform_id","android");
			// The map overload puts token_value and platform_id again, overwriting them with the
			// same values, so the final request map does not change.
			postInsertOrderInfo(params, callback);
	}

	/**
	 * Adds entries to the caller's map in place, so the map passed in must accept put; an
	 * unmodifiable map would throw UnsupportedOperationException.
	 */
	public final void postInsertOrderInfo(Map<String, String> params, final ServiceCallBack<String> callback) {
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put(
					"token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		BaseDaoNet.post(Contact.POST_INSERT_ORDER_INFO, params,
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
							// Transport failures are reported with code 1, unreadable responses
							// with 2 and server rejections with -1; the other endpoints in this
							// class follow the same codes, except payment.
							callback.onFailed(1, showMessage, detailMessage);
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
						LogUtil.e("提交订单返回信息" + t.toString());
						if (callback != null) {
							// A body of {"status":true,"msg":"A123"} gives onSuccess("A123"),
							// while {"status":false,"msg":"out of stock"} gives onFailed(-1, "out
							// of stock", ""); the body is parsed twice, once for each field.
							try {
								// "msg" holds the order id on success, the error text otherwise
								String orderId = JSON.parseObject(t).getString(
										"msg");
								// If "status" is missing, fastjson's getBoolean returns null, and
								// unboxing it into a boolean throws; the catch below then reports
								// that as code 2.
								boolean status = JSON.parseObject(t)
										.getBoolean("status");
								if (status) {
									callback.onSuccess(orderId);
								} else {
									callback.onFailed(-1, orderId,"");
								}
							} catch (Exception e) {
								LogUtil.e(e.getMessage(), e);
								// Any exception while parsing, including malformed JSON, reaches
								// the caller as code 2 with a generic retry message.
								callback.onFailed(2, "网络请求失败，请重试","");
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
	 * The status filter is optional; when it is empty, no orderInfo.status key is sent.
	 */
	public final void postGetOrderInfoList(String status, final ListResultServiceCallBack<Order> callback) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(status)) {
			params.put("orderInfo.status", status);
		}

		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put(
					"token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		postGetOrderInfoList(params,callback);
	}



	/**
	 * @param params
	 */
	public final void postGetOrderInfoList(Map<String, String> params,
									  final ListResultServiceCallBack<Order> callback) {
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put(
					"token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		BaseDaoNet.post(Contact.POST_GET_ORDER_INFO_LIST, params,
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
							callback.onFailed(1, showMessage, detailMessage);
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
						com.jaltavan.fcp.utils.LogUtil.LogLong("generatedorderservice  ",t.toString());
						if (callback != null) {
							try {
								// The TypeReference keeps the generic Order element type, so
								// aaData becomes a list of Order objects.
								ListResultResponse<Order> result = JsonUtil
										.node2pojo(
												JsonUtil.json2node(t),
												new TypeReference<ListResultResponse<Order>>() {
												});
								// Only code 1 counts as success; any other code is passed to
								// onFailed as text, so a code of 0 becomes "code=0".
								if (result.getCode() == 1) {
									callback.onSuccess(result.getAaData());
								} else {
									callback.onFailed(-1,
											"code=" + result.getCode(),"");
								}
							} catch (Exception e) {
								LogUtil.e(e.getMessage(), e);
								callback.onFailed(2, "网络请求失败，请重试","");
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
	 * The order id is sent under orderInfo.code, the same key the payment call uses; both
	 * arguments are optional.
	 */
	public final void postGetOrdercancleOpration(String orderId,String status,final ServiceCallBack<String> callback) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderId)) {
			params.put("orderInfo.code", orderId);
		}
		if (!TextUtils.isEmpty(status)) {
			params.put("orderInfo.status", status);
		}

		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put(
					"token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		postGetOrdercancleOpration(params,callback);
	}

	public final void postGetOrdercancleOpration(Map<String, String> params, final ServiceCallBack<String> callback) {
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put(
					"token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		BaseDaoNet.post(Contact.POST_GET_ORDER_CANCLE, params,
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
							callback.onFailed(1, showMessage, detailMessage);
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
						com.jaltavan.fcp.utils.LogUtil.LogLong("generatedorderservice  cancel",t.toString());
						if (callback != null) {
								// The raw response body is handed over unparsed, so a rejection
								// reported inside the body still arrives through onSuccess, and
								// the caller must read it.
								callback.onSuccess(t);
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


	/***********************************
	 * 订单支付，返回微信支付请求
	 */
	public final void postGetBuyBook(String orderId,String payType,
			final ServiceCallBack<PayReq> callBack) {
		// Builds the same kind of map as the other public overloads, with the payment type sent
		// under orderInfo.pay_type.
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderId)) {
			params.put("orderInfo.code", orderId);
		}
		if (!TextUtils.isEmpty(payType)) {
			params.put("orderInfo.pay_type", payType);
		}
		if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo()
				.getLogin_token())) {
			params.put("token_value",
					UserHolder.getInstance().getCurrentUserInfo()
							.getLogin_token());
		}
		params.put("platform_id","android");
		postGetBuyBook(params,callBack);

	}

	/**
	 * Unlike the other map overloads, this private one adds neither token_value nor platform_id
	 * and relies on its public caller to have put them.
	 */
	private void postGetBuyBook(Map<String, String> params,
								final ServiceCallBack<PayReq> callBack) {
		BaseDaoNet.post(Contact.POST_GET_COURSE_BUY_NEW, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						com.jaltavan.fcp.utils.LogUtil.e("generatedBookService : ",s.toString());
						if (callBack != null) {
							try {
								Response<CoursePayResult> result = JsonUtil
										.node2pojo(
												JsonUtil.json2node(s),
												new TypeReference<Response<CoursePayResult>>() {
												});
								// When status is false, the server's msg goes to onFailed with
								// code 1. When status is true, a PayReq is always delivered, even
								// if the body or its parameter map is null, in which case its
								// fields stay unset.
								if (result.isStatus()) {
									CoursePayResult coursePayResult = result
											.getBody();
									PayReq payReq=new PayReq();
									if (coursePayResult != null) {
										Map<String, String> repResult = coursePayResult
												.getParameterMap();
										if (repResult != null) {
											// Each response key is read separately, so a missing
											// key leaves only the matching PayReq field null.
											payReq.sign =  repResult.get("sign");
											payReq.packageValue =  repResult.get("package");
											payReq.prepayId =  repResult.get("prepayid");
											payReq.appId =  repResult.get("appid");
											payReq. nonceStr =  repResult.get("noncestr");
											payReq. partnerId =  repResult.get("partnerid");
											payReq. timeStamp =  repResult.get("timestamp");
											}
									}
									callBack.onSuccess(payReq);
								} else {
									callBack.onFailed(1, result.getMsg(),"");
								}
							} catch (IOException e) {
								e.printStackTrace();
								callBack.onFailed(1, "网络请求失败","");
							}

						}
					}

					@Override
					public void onStart() {
						if (callBack != null) {
							callBack.onStart();
						}
					}

					@Override
					public void onLoading(long total, long current) {
						if (callBack != null) {
							callBack.onLoading(total, current);
						}
					}

					@Override
					public void onFailed(String showMessage,
										 String detailMessage) {
						if (callBack != null) {
							// Transport failures use code 1, the same as server rejections and
							// parse failures on this endpoint, so callers cannot tell these three
							// cases apart by code.
							callBack.onFailed(1, showMessage,detailMessage);
						}
					}

					@Override
					public void onCancel() {
						if (callBack != null) {
							callBack.onCancel();
						}
					}

				});
	}
}
