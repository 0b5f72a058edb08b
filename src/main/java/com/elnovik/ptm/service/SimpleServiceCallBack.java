/*
 * Lets callers implement only onSuccess and onFailed: the start, progress and cancel notifications
 * of ServiceCallBack are accepted and ignored.
 */
package com.elnovik.ptm.service;

/**
 *
 * 返回单个结果的服务回调，onStart、onLoading、onCancel默认不做处理
 *
 *
 */
public abstract class SimpleServiceCallBack<T> implements ServiceCallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long progress, long max) {
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public abstract void onFailed(int code, String message, String exception);

    @Override
    public void onCancel() {
    }

}
