/*
 * Declares an alert string and a nested PushOrganizationMessage as its two private fields, with no
 * methods.
 */
package com.jaltavan.fcp.bean.event;

/**
 * 描述：推送消息实体
 */

public class PushServiceInfo {
    private String alert;
    private PushOrganizationMessage extras;
}
