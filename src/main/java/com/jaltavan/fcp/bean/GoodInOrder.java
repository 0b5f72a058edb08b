/*
 * Data holder for one row of an order's goods list. Besides the server fields, it can point back
 * to its Order and carry that order's goods count. This lets a single flat list mix goods rows
 * with per-order summary rows.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:订单中的商品。item、parentOrder、parentOrderGoodNum 只在本地使用：
 * item 为 false 的一行是订单的汇总行。
 */
public class GoodInOrder {

    private String img_url;
    private String goods_name;
    private float goods_price;
    private int goods_num;
    /**
     * Defaults to false, so a newly built instance counts as a summary row until setItem(true) is
     * called.
     */
    private boolean item;
    /**
     * Local back reference to the owning order. GoodInOrder has no toString, so Order.toString
     * printing its orderDetail does not recurse through this field.
     */
    private Order parentOrder;
    /**
     * Stays 0 until set, including on goods rows that never need it.
     */
    private int parentOrderGoodNum;

    public GoodInOrder() {
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public Order getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(Order parentOrder) {
        this.parentOrder = parentOrder;
    }

    public int getParentOrderGoodNum() {
        return parentOrderGoodNum;
    }

    public void setParentOrderGoodNum(int parentOrderGoodNum) {
        this.parentOrderGoodNum = parentOrderGoodNum;
    }
}
