/*
 * Response envelope for one activity. AboutFlexibleService.postGetFlexibleDetail checks status:
 * when it is false, msg goes to onFailed; when it is true, the whole object, body included, goes
 * to onSuccess.
 */
package com.jaltavan.fcp.bean.result;

/**
 * Description:活动详情响应
 */
public class FlexibleDetail {

    private boolean status;
    private String msg;
    private Flexible body;

    public FlexibleDetail() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Flexible getBody() {
        return body;
    }

    public void setBody(Flexible body) {
        this.body = body;
    }
}
