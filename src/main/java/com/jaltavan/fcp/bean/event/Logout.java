package com.jaltavan.fcp.bean.event;

/**
 * @描述: 退出登录通知界面改变
 */

public class Logout {
}
