/*
 * Serializable shipping-address record with recipient, phone, address parts and a default flag;
 * getAddressForShow joins the address parts into one display line.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:收货地址实体类
 */
public class Address implements Serializable {

    /**
     * Fields are read and written only through the plain getters and setters below; Serializable
     * lets the whole record be put into an Intent extra.
     */
    private long id;
    private String recipient_man;
    private String phone_num;
    private String province;
    private String street;
    private String detail;
    private int is_default;

    public Address() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRecipient_man() {
        return recipient_man;
    }

    public void setRecipient_man(String recipient_man) {
        this.recipient_man = recipient_man;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * 列表和下单页显示的地址：省市区、街道、详细地址依次相连，空的部分跳过。
     */
    public String getAddressForShow() {
        // Parts are appended with no separator, so province "A", a null street and detail "B" give
        // "AB"; with all three null the result is the empty string.
        StringBuilder sb = new StringBuilder();
        // Only null is skipped; an empty string is appended but adds nothing.
        if (province != null) {
            sb.append(province);
        }
        if (street != null) {
            sb.append(street);
        }
        if (detail != null) {
            sb.append(detail);
        }
        return sb.toString();
    }
}
