package com.jaltavan.fcp.bean.event;

/**
 * 描述：完成订单重新请求订单
 */

public class OrderListEvent {
}
