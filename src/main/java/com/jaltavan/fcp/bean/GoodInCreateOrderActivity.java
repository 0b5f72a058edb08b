/*
 * Serializable data holder for one product line on the order-creation screen: id, price, quantity,
 * name and image address.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:下单页中的商品（本地使用）
 */
public class GoodInCreateOrderActivity implements Serializable {

    private long id;
    /**
     * A float, so adding many prices can carry binary rounding error; for example, 0.1f added ten
     * times is not exactly 1.0.
     */
    private float price;
    private int num;
    private String name;
    private String imgUrl;

    public GoodInCreateOrderActivity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
