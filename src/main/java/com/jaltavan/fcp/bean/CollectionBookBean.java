/*
 * Record for one collected book: its own id, the collected object's id, xurl, title and user name,
 * each with a plain getter and setter.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:收藏的图书
 */
public class CollectionBookBean {

    private long id;
    /**
     * obj_id is held as text here, while CollectionCourseBean keeps its obj_id as a long.
     */
    private String obj_id;
    private String xurl;
    private String collect_title;
    private String user_name;

    /**
     * The no-argument constructor leaves every field at its default: 0 for id, null for the
     * strings.
     */
    public CollectionBookBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getXurl() {
        return xurl;
    }

    public void setXurl(String xurl) {
        this.xurl = xurl;
    }

    public String getCollect_title() {
        return collect_title;
    }

    public void setCollect_title(String collect_title) {
        this.collect_title = collect_title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
