/*
 * The only constructor takes the resource id, so there is no no-argument form; used stays false
 * until setUsed(true).
 */
package com.jaltavan.fcp.bean;

/**
 * Description:皮肤（本地使用）：resId 为皮肤图片，used 表示是否为当前使用的皮肤。
 */
public class Looks {

    private int resId;
    private boolean used;

    public Looks(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
