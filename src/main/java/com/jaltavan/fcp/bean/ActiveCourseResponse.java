/*
 * Pairs an event course's detail record with its sign-up data, whose type T is chosen by whoever
 * builds or parses the response; both fields start null.
 */
package com.jaltavan.fcp.bean;

public class ActiveCourseResponse<T> {
    private ActiveCourse courseInfo;//活动资料页信息
    private T signedInfo;//活动报名页信息

    public ActiveCourse getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(ActiveCourse courseInfo) {
        this.courseInfo = courseInfo;
    }

    public T getSignedInfo() {
        return signedInfo;
    }

    public void setSignedInfo(T signedInfo) {
        this.signedInfo = signedInfo;
    }
}
