/*
 * Callback contract for a service call that produces a list, reporting start, progress, success,
 * failure and cancellation.
 */
package com.elnovik.ptm.service;

import java.util.List;

/**
 *
 * 返回列表结果的服务回调
 *
 *
 */
public interface ListResultServiceCallBack<T> {

    public void onStart();

    public void onLoading(long progress, long max);

    public void onSuccess(List<T> totalList);

    public void onFailed(int code, String message, String exception);

    public void onCancel();

}
