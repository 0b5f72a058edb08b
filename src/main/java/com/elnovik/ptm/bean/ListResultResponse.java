/*
 * Holds a list reply whose JSON fields map to these properties by name: code reports the outcome,
 * and aaData carries the items when one is given.
 */
package com.elnovik.ptm.bean;

import java.util.List;

/**
 * 服务端返回的列表结果：{"code":..,"aaData":[..]}，code为1时成功
 */
public class ListResultResponse<T> {

    private int code;
    private String msg;
    private List<T> aaData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getAaData() {
        return aaData;
    }

    public void setAaData(List<T> aaData) {
        this.aaData = aaData;
    }
}
