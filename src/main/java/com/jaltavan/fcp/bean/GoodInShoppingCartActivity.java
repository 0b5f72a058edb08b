/*
 * Represents one entry in a shopping cart: goods identity and display data, owner and belong ids,
 * quantity and unit price, plus a selection flag kept apart from the data fields. All values are
 * set and read through plain accessors. Nothing here checks ranges or computes totals, so callers
 * must derive any line total from goods_num and price themselves.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class GoodInShoppingCartActivity implements Serializable {
    /**
     * The goods id is text while the user and belong ids are long, so comparisons on it must use
     * equals rather than ==.
     */
    private String goods_id;
    private String img_url;
    private String goods_name;
    private String category;
    private String belong_name;
    private long user_id;
    private long belong_id;
    private long create_time;
    private int goods_num;
    private float price;
    
    //是否选中
    private boolean isSelected = false;
    
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBelong_name(String belong_name) {
        this.belong_name = belong_name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setBelong_id(long belong_id) {
        this.belong_id = belong_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCategory() {
        return category;
    }

    public String getBelong_name() {
        return belong_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public long getBelong_id() {
        return belong_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public float getPrice() {
        return price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The isSelected and setSelected pair exposes the flag as a boolean bean property named
     * selected, and it starts false for each new instance.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
