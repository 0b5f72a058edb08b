/*
 * Data holder for one order: code, status string, total price and its list of GoodInOrder lines,
 * with a toString that prints all four fields.
 */
package com.jaltavan.fcp.bean;

import java.util.List;

/**
 * Description:订单实体类。status 为订单状态码："0" 待付款，"1" 已取消，"2" 待发货，"3" 待收货，"4" 已收货，"5" 已完成。
 */
public class Order {

    private String code;
    /**
     * A string, so checks must compare text: "2".equals(status) matches awaiting shipment, and an
     * int 2 never matches.
     */
    private String status;
    /**
     * Stored on its own and never recomputed from the orderDetail lines here.
     */
    private float total_price;
    private List<GoodInOrder> orderDetail;

    public Order() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public List<GoodInOrder> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<GoodInOrder> orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public String toString() {
        // Prints orderDetail through List.toString, so each GoodInOrder shows in its default
        // Object form, since that class has no toString.
        return "Order{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", total_price=" + total_price +
                ", orderDetail=" + orderDetail +
                '}';
    }
}
