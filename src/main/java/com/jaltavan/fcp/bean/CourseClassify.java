/*
 * Groups courses under one integer type, with a getter and setter for each field.
 */
package com.jaltavan.fcp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:课程分类（本地使用）：type 0 音频，1 收费，2 视频；courses 为该类的课程。
 */
public class CourseClassify {

    private int type;
    /**
     * Starts as an empty list, so getCourses is non-null until setCourses is given null.
     */
    private List<Course> courses = new ArrayList<Course>();

    public CourseClassify() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
