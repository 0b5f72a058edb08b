/*
 * Record for one collected course: the collected object's id, a picture field, the course name and
 * the institution name, each with a plain getter and setter.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:收藏的课程
 */
public class CollectionCourseBean {

    /**
     * obj_id is the only identifier here; this bean has no id of its own, unlike
     * CollectionBookBean.
     */
    private long obj_id;
    private String obj_picture;
    private String name;
    private String institution_name;

    public CollectionCourseBean() {
    }

    public long getObj_id() {
        return obj_id;
    }

    public void setObj_id(long obj_id) {
        this.obj_id = obj_id;
    }

    public String getObj_picture() {
        return obj_picture;
    }

    public void setObj_picture(String obj_picture) {
        this.obj_picture = obj_picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }
}
