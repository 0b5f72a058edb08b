package com.jaltavan.fcp.bean.event;

/**
 * 描述：通知FragmentFriends响应这条消息，重新获取朋友圈信息
 */

public class RefreshFragment2 {
}
