/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService (no registry serves
 * it); NIMClient.getService gives the working one.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
