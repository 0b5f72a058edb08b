/*
 * Event object that wraps the SignInfo from a successful sign-up, so subscribers read the new
 * course_id from it.
 */
package com.jaltavan.fcp.bean.event;

import com.jaltavan.fcp.bean.SignInfo;

/**
 * 描述：报名成功后通知活动列表和活动详情。
 */
public class SignSuccessEvent {

    private SignInfo signInfo;

    public SignSuccessEvent() {
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }
}
