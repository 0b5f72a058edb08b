package com.jaltavan.fcp.bean.event;

/**
 * 描述：CourseDetailViewPagerAdapter更新完毕，通知主页开始获取基础课程。
 */

public class GetNext {
}
