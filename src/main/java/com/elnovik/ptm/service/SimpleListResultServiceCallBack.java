/*
 * Adapter over the list-result callback where start, progress and cancel do nothing, so subclasses
 * need only handle success and failure.
 */
package com.elnovik.ptm.service;

import java.util.List;

/**
 *
 * 返回列表结果的服务回调，onStart、onLoading、onCancel默认不做处理
 *
 *
 */
public abstract class SimpleListResultServiceCallBack<T> implements ListResultServiceCallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long progress, long max) {
    }

    /**
     * Declared abstract again so any concrete subclass must still supply it.
     */
    @Override
    public abstract void onSuccess(List<T> totalList);

    @Override
    public abstract void onFailed(int code, String message, String exception);

    @Override
    public void onCancel() {
    }

}
