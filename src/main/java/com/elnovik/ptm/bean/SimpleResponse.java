/*
 * Like Response but without a body, for replies that only report success and a message.
 */
package com.elnovik.ptm.bean;

/**
 * 服务端返回的无数据结果：{"status":..,"msg":..}
 */
public class SimpleResponse {

    private boolean status;
    private String msg;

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
}
