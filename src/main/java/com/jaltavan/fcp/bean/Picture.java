/*
 * Plain mutable holder for one picture record: eight private fields, each read and written only
 * through its paired getter and setter, with no validation, no defaults beyond Java's zero and
 * null, and no behaviour of its own.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:相册实体类
 *
 */

public class Picture {
    /**
     * Numeric fields start at 0 and String fields at null until a setter runs, so a freshly built
     * Picture cannot be told apart from one whose ids were explicitly set to 0.
     */
    private long institution_id;

    private String picture_desc;

    private String picture_path;

    private String link;

    private String create_man;

    private long create_time;

    private long id;

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public String getPicture_desc() {
        return picture_desc;
    }

    public void setPicture_desc(String picture_desc) {
        this.picture_desc = picture_desc;
    }

    public String getPicture_path() {
        return picture_path;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreate_man() {
        return create_man;
    }

    public void setCreate_man(String create_man) {
        this.create_man = create_man;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    /**
     * Declared after the accessors but otherwise like every other field.
     */
    private int show_type;

}
