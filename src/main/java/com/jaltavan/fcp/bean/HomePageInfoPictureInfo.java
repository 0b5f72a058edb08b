/*
 * Holds one home page picture entry with a description, picture path, link, creator name,
 * institution id, creation time, id and show type, each with a plain getter and setter. All
 * getters are grouped before the setters, and none of them validates or transforms a value.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class HomePageInfoPictureInfo implements Serializable {

    private String picture_desc;
    private String picture_path;
    private String link;
    private String create_man;
    /**
     * institution_id and id are int here while the other records use long for institution ids, so
     * a value above 2147483647 cannot be stored.
     */
    private int institution_id;
    private long create_time;
    private int id;
    /**
     * show_type is a bare int with no named constants in this class.
     */
    private int show_type;


    public String getPicture_desc() {
        return picture_desc;
    }

    public String getPicture_path() {
        return picture_path;
    }

    public String getLink() {
        return link;
    }

    public String getCreate_man() {
        return create_man;
    }

    public int getInstitution_id() {
        return institution_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setPicture_desc(String picture_desc) {
        this.picture_desc = picture_desc;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCreate_man(String create_man) {
        this.create_man = create_man;
    }

    public void setInstitution_id(int institution_id) {
        this.institution_id = institution_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
