/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.AbortableFuture (no registry serves
 * it): a request whose result goes to the callback set on it.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    /**
     * The callback hears the result; a result already there reaches it at once.
     */
    void setCallback(RequestCallback<T> callback);
}
