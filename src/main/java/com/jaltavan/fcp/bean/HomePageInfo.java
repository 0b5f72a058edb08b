/*
 * Groups the home page data into four lists (pictures, broadcasts, news and comments) plus a
 * version string. Each setter stores the given list itself and each getter returns that same
 * reference, so changing a returned list changes this object. Every field is null until its setter
 * is called. Serializing an instance also serializes every list and element, which requires the
 * list implementations to be Serializable too.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageInfo implements Serializable {
    private List<HomePageInfoPictureInfo> pictureList;
    private List<HomePageInfoRadioInfo> broadList;
    private List<HomePageInfoNewsInfo> newsList;
    private List<HomePageInfoCommentsInfo> commentsList;
    private String  version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<HomePageInfoPictureInfo> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<HomePageInfoPictureInfo> pictureList) {
        this.pictureList = pictureList;
    }

    public List<HomePageInfoRadioInfo> getBroadList() {
        return broadList;
    }

    public void setBroadList(List<HomePageInfoRadioInfo> broadList) {
        this.broadList = broadList;
    }

    public List<HomePageInfoNewsInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<HomePageInfoNewsInfo> newsList) {
        this.newsList = newsList;
    }

    public List<HomePageInfoCommentsInfo> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<HomePageInfoCommentsInfo> commentsList) {
        this.commentsList = commentsList;
    }
}
