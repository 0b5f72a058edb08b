/*
 * Callbacks a service request reports to: start, progress, typed result, failure or cancel.
 */
package com.elnovik.ptm.service;

/**
 *
 * 返回单个结果的服务回调
 *
 *
 */
public interface ServiceCallBack<T> {

    public void onStart();

    public void onLoading(long progress, long max);

    public void onSuccess(T t);

    public void onFailed(int code, String message, String exception);

    public void onCancel();

}
