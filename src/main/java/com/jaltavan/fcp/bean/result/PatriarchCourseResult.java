/*
 * Holds one page of results as a Picture list, three Course lists and three int totals, each with
 * a plain getter and setter. The totals are stored apart from the lists, so a total can differ
 * from its list's size, e.g. comTotal may be 40 while comCourseList holds 10 entries.
 */
package com.jaltavan.fcp.bean.result;

import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.Picture;

import java.util.List;

/**
 * @描述: 课程信息一页一页传送，用一个javabean标识
 */

public class PatriarchCourseResult {


    private List<Picture> pictureList;

    /**
     * Shares the Course element type with comCourseList and instaCourseList, so only the field a
     * list is stored in tells the three apart.
     */
    private List<Course> chargeCourseList;

    private List<Course> comCourseList;

    private List<Course> instaCourseList;

    private int comTotal;

    private int chargeTotal;

    private int instaTotal;

    public List<Course> getComCourseList() {
        return comCourseList;
    }

    public void setComCourseList(List<Course> comCourseList) {
        this.comCourseList = comCourseList;
    }

    public List<Course> getChargeCourseList() {
        return chargeCourseList;
    }

    public void setChargeCourseList(List<Course> chargeCourseList) {
        this.chargeCourseList = chargeCourseList;
    }

    public List<Course> getInstaCourseList() {
        return instaCourseList;
    }

    public void setInstaCourseList(List<Course> instaCourseList) {
        this.instaCourseList = instaCourseList;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public int getComTotal() {
        return comTotal;
    }

    public void setComTotal(int comTotal) {
        this.comTotal = comTotal;
    }

    public int getChargeTotal() {
        return chargeTotal;
    }

    public void setChargeTotal(int chargeTotal) {
        this.chargeTotal = chargeTotal;
    }

    public int getInstaTotal() {
        return instaTotal;
    }

    public void setInstaTotal(int instaTotal) {
        this.instaTotal = instaTotal;
    }
}
