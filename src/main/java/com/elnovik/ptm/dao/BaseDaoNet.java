/*
 * Wraps one shared asynchronous HTTP client in static helpers for GET, POST, PUT, DELETE,
 * byte-array upload and file upload. Each helper turns a string map into request parameters and
 * relays the library's progress, start, success, failure and cancel events to an
 * AjaxCallBack<String>. The client, its persistent cookie store and its headers are static state
 * shared by every request, so setAuthKey and the timeouts set in each call carry over to later
 * requests. Overloads without a duration use DEFAULT_DURATION. Response bodies are turned into
 * strings before they reach the callback. Exceptions thrown while a request is built or sent are
 * logged and reported as a failure.
 */
package com.elnovik.ptm.dao;

import android.text.TextUtils;

import com.elnovik.ptm.BaseApplication;
import com.elnovik.ptm.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

/**
 * All members are static, so the class holds no per-instance state.
 */
public final class BaseDaoNet {

	/**
	 * A single client reused by every method here, so its cookies, headers and timeouts are shared
	 * across all requests.
	 */
	public final static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Timeout in milliseconds (30000 = 30 seconds), used by the overloads that take no duration
	 * argument.
	 */
	public final static int DEFAULT_DURATION = 30000;

	static {
		// Cookies are persisted through the application instance, so that instance must exist
		// before this class is first loaded; cookies from one response are then sent with later
		// requests.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(BaseApplication.getInstance());
		client.setCookieStore(myCookieStore);
		// Asks servers for JSON; the header stays on the client for every request.
		client.addHeader("Accept", "application/json;charset=UTF-8"); // 设为json
	}

	/**
	 * Delegates with the 30-second default timeout.
	 */
	public static void get(final String url, Map<String, String> map, final AjaxCallBack<String> callback) {

		get(DEFAULT_DURATION, url, map, callback);
	}

	/**
	 * Builds parameters from the map, applies the duration to the shared client and sends
	 * asynchronously; the method returns before any callback fires.
	 */
	public static void get(int duration, final String url, Map<String, String> map, final AjaxCallBack<String> callback) {

		try {
			LogUtil.d("get请求数据  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			// A null map sends the request with no parameters.
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
				}
			}

			// Connect, socket and response timeouts all take the same value; because the client is
			// shared, these values remain for later requests until another call sets them.
			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);

			// The handler invokes callback without a null check, so callback must be non-null for
			// any request that reaches the network.
			client.get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onProgress(long current, long total) {
					callback.onLoading(current, total);
				}

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decodes with the platform default charset; an empty body yields an empty
					// string.
					String dataSource = new String(responseBody);
					LogUtil.d("get请求数据成功：请求的地址：" + url);
					callback.onSuccess(dataSource);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("get请求数据失败：请求的地址：" + url + " 状态码:" + statusCode, error);
					// The callback gets a fixed user-facing message first and the exception text
					// as detail.
					callback.onFailed("网络异常", error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();
				}
			});

		} catch (Exception e) {
			// Covers only exceptions raised while the request is built or dispatched, not failures
			// the handler reports later; the callback is told only if it is non-null, and it gets
			// an empty detail string.
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	/**
	 * Same flow as get, except that the parameters travel in the request body.
	 */
	public static void post(final String url, Map<String, String> map, final AjaxCallBack<String> callback) {

		post(DEFAULT_DURATION, url, map, callback);
	}

	public static void post(int duration, final String url, Map<String, String> map, final AjaxCallBack<String> callback) {

		try {
			LogUtil.d("post请求数据  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
				}
			}

			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);
			// Unlike get, this handler logs each progress update and the start event before
			// forwarding them.
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onProgress(long current, long total) {
					LogUtil.d("http请求进度： current：" + current + "     total：" + total);
					callback.onLoading(current, total);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String dataSource = new String(responseBody);
					LogUtil.d("post请求数据成功：请求的地址：" + url);
					// Logs the whole body through LogLong, since a response may be too long for a
					// single log line.
					LogUtil.LogLong("basedaonet", "post请求数据成功：数据信息：" + dataSource.toString());
					callback.onSuccess(dataSource);
				}

				@Override
				public void onStart() {
					LogUtil.d("post请求开始");
					callback.onStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("post请求数据失败：请求的地址：" + url + " 状态码:" + statusCode, error);
					// Unlike the other methods, this one appends the status code to the message,
					// so a 404 response yields the fixed message followed by 404.
					callback.onFailed("网络异常" + statusCode, error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();

				}
			});

		} catch (Exception e) {
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	/**
	 * PUT with the default timeout; the flow matches get.
	 */
	public static void put(final String url, Map<String, String> map, final AjaxCallBack<String> callback) {

		put(DEFAULT_DURATION, url, map, callback);
	}

	public static void put(int duration, final String url, Map<String, String> map, final AjaxCallBack<String> callback) {
		try {
			LogUtil.d("put请求数据  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
				}
			}

			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);
			client.put(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onProgress(long current, long total) {
					callback.onLoading(current, total);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String dataSource = new String(responseBody);
					LogUtil.d("put请求数据成功： 请求的地址：" + url);
					callback.onSuccess(dataSource);
				}

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("put请求数据失败：  请求的地址：" + url + " 状态码:" + statusCode, error);
					callback.onFailed("网络异常", error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();
				}
			});
		} catch (Exception e) {
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	public static void delete(final String url, Map<String, String> map, final AjaxCallBack<String> callback) {
		delete(DEFAULT_DURATION, url, map, callback);
	}

	/**
	 * DELETE with no context and no extra headers, and the map sent as parameters.
	 */
	public static void delete(int duration, final String url, Map<String, String> map, final AjaxCallBack<String> callback) {
		try {
			LogUtil.d("delete请求数据  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
				}
			}

			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);
			client.delete(null, url, null, params, new AsyncHttpResponseHandler() {

				@Override
				public void onProgress(long current, long total) {
					callback.onLoading(current, total);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Only this handler guards against a null body, turning it into an empty
					// string, because a DELETE response may carry no content.
					String dataSource = responseBody == null ? "" : new String(responseBody);
					LogUtil.d("delete请求数据成功： 请求的地址：" + url);
					callback.onSuccess(dataSource);
				}

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("delete请求数据失败： 请求的地址：" + url + " 状态码:" + statusCode, error);
					callback.onFailed("网络异常", error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();
				}
			});
		} catch (Exception e) {
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	/**
	 * 上传的时候用
	 */
	public static void post(final String url, Map<String, String> map, byte[] bytes, final AjaxCallBack<String> callback) {

		post(DEFAULT_DURATION, url, map, bytes, callback);
	}

	/**
	 * Like post, but adds a non-empty byte array as a stream part under the key img alongside the
	 * map fields.
	 */
	public static void post(int duration, final String url, Map<String, String> map, byte[] bytes, final AjaxCallBack<String> callback) {

		try {
			LogUtil.d("post请求数据  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
				}
			}
			// A null or empty array is skipped, so the request then carries only the map's fields.
			if (bytes != null && bytes.length > 0) {
				LogUtil.d("请求参数：有一个bytes");
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				params.put("img", bais);
			}

			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onProgress(long current, long total) {
					callback.onLoading(current, total);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String dataSource = new String(responseBody);
					LogUtil.d("delete请求数据成功： 请求的地址：" + url);
					callback.onSuccess(dataSource);
				}

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("delete请求数据失败：  请求的地址：" + url + " 状态码:" + statusCode, error);
					callback.onFailed("网络异常", error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();

				}
			});
		} catch (Exception e) {
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	/**
	 * 上传的时候用
	 */
	public final static void uploadFile(final String url, Map<String, String> map, File file, final AjaxCallBack<String> callback) {
		uploadFile(DEFAULT_DURATION, url, map, file, callback);
	}

	/**
	 * Sends the map fields plus, when the file exists, the file itself as a POST part keyed by the
	 * file's name; for example, photo.jpg is sent under the key photo.jpg.
	 */
	public final static void uploadFile(int duration, final String url, Map<String, String> map, File file, final AjaxCallBack<String> callback) {

		try {
			LogUtil.d("上传文件  请求地址：" + url);
			printHeaderIfNecessary();
			RequestParams params = new RequestParams();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					LogUtil.d("请求参数：" + entry.getKey() + ">" + entry.getValue());
					params.put(entry.getKey(), entry.getValue());
				}
			}
			// A null or missing file is dropped without notice, and the request still goes out
			// with the remaining fields.
			if (file != null && file.exists()) {
				LogUtil.d("请求参数：有一个file:" + file.getAbsolutePath());
				params.put(file.getName(), file);
			}

			final String newUrl = url;
			LogUtil.d("上传文件 请求参数：url:" + url);

			client.setConnectTimeout(duration);
			client.setTimeout(duration);
			client.setResponseTimeout(duration);

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onProgress(long current, long total) {
					callback.onLoading(current, total);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String dataSource = new String(responseBody);
					LogUtil.d("uploadFile请求数据成功： 请求的地址：" + newUrl);
					callback.onSuccess(dataSource);
				}

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorMsg, Throwable error) {
					LogUtil.e("uploadFile请求数据失败：  请求的地址：" + newUrl + " 状态码:" + statusCode, error);
					callback.onFailed("网络异常", error.toString());
				}

				@Override
				public void onCancel() {
					callback.onCancel();

				}
			});
		} catch (Exception e) {
			LogUtil.e("dao层异常", e);
			if (callback != null) {
				callback.onFailed("网络异常", "");
			}
		}
	}

	/**
	 * Sets or clears the Authorization header on the shared client, so the change applies to every
	 * request sent afterward, including requests from other callers.
	 */
	public final static void setAuthKey(String auth) {
		if (!TextUtils.isEmpty(auth)) {
			LogUtil.d("setAuthKey()");
			client.addHeader("Authorization", auth);
		} else {
			// Null or empty input removes the header instead of sending an empty value.
			client.removeHeader("Authorization");
		}

	}

	private static void printHeaderIfNecessary() {
	}
}
