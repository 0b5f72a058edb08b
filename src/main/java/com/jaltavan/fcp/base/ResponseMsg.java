/*
 * Holds one message string, which marks a response for a user who is not logged in.
 */
package com.jaltavan.fcp.base;

public class ResponseMsg {
    /**
     * 用户没有登录
     */
    public static final String NOT_LOGIN="NOT_LOGIN";
}
