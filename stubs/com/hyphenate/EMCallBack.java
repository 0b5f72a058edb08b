/*
 * Stand-in for the Hyphenate (easemob) chat SDK's com.hyphenate.EMCallBack (no registry serves
 * it): how a chat call ended.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
