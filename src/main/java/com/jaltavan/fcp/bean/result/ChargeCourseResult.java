/*
 * Holds a Course list and a Picture list by reference, each null until its setter runs.
 */
package com.jaltavan.fcp.bean.result;

import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.Picture;

import java.util.List;

public class ChargeCourseResult {


    private List<Course> courseList;

    private List<Picture> pictureList;

    /**
     * The accessors are named chargeCourseList but read and write the field courseList.
     */
    public void setChargeCourseList(List<Course> chargeCourseList) {
        this.courseList = chargeCourseList;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public List<Course> getChargeCourseList() {
        return courseList;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }
}
