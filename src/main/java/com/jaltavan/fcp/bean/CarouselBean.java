/*
 * One carousel slot that can carry a comments entry and a news entry; no constructor sets them, so
 * each stays null until its setter runs.
 */
package com.jaltavan.fcp.bean;

public class CarouselBean {

    private HomePageInfoCommentsInfo commentsInfo;
    private HomePageInfoNewsInfo newsInfo;
    public void setNewsInfo(HomePageInfoNewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    public void setCommentsInfo(HomePageInfoCommentsInfo commentsInfo) {
        this.commentsInfo = commentsInfo;
    }

    public HomePageInfoNewsInfo getNewsInfo() {
        return newsInfo;
    }

    public HomePageInfoCommentsInfo getCommentsInfo() {
        return commentsInfo;
    }
}
