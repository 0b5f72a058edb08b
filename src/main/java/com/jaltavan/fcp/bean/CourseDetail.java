/*
 * Pairs one Course with a list of chapters whose element type T is chosen by the caller; both
 * fields start null.
 */
package com.jaltavan.fcp.bean;

import java.util.List;

/**
 * Description:课程详情：课程信息和章节列表（音频或视频）。
 */
public class CourseDetail<T> {

    private Course courseInfo;
    private List<T> videoList;

    public CourseDetail() {
    }

    public Course getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Course courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<T> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<T> videoList) {
        this.videoList = videoList;
    }
}
