/*
 * Holds a single-object reply. The body is typed by T, so deserializing it needs the full generic
 * type, such as a Jackson TypeReference.
 */
package com.elnovik.ptm.bean;

/**
 * 服务端返回的单个结果：{"status":..,"msg":..,"body":..}
 */
public class Response<T> {

    private boolean status;
    private String msg;
    private T body;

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

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
