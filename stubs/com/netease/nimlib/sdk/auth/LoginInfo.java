/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.LoginInfo (no registry serves
 * it): an IM login, made from an account and its token; nothing here reads them.
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    public LoginInfo(String account, String token) {
    }
}
