/*
 * Data holder for a sign-up lookup. A course_id left at its default 0 reads as not signed up.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:报名信息。course_id 不为0表示已报名。
 */
public class SignInfo {

    private long id;
    private long course_id;

    public SignInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }
}
