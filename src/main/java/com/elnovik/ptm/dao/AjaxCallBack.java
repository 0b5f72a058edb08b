/*
 * Receives the lifecycle events of one asynchronous request, typed by result.
 */
package com.elnovik.ptm.dao;

public interface AjaxCallBack<T> {

	public void onSuccess(T t);

	public void onFailed(String strMsg, String strVal);

	public void onLoading(long current, long total);

	public void onStart();

	public void onCancel();

}
