/*
 * Plain bean for one picture entry of an institution: image path, description, link and creator,
 * plus an id, a time and a show_type value. Unlike the other beans here, it is not Serializable
 * and has no toString, so logging it prints only the default object identity.
 */
package com.jaltavan.fcp.bean;

public class BookPicture {

    private String picture_desc;//                               "picture_desc": "托幼2"
    private String picture_path;//                               图片路径
    /**
     * Link tied to the picture; the sample is plain text rather than a URL.
     */
    private String link;//                               "link": "托幼2-link"
    private String create_man;//                               "create_man": "ptm用户"

    /**
     * Ties the picture to an institution by id.
     */
    private long institution_id;//                               "institution_id": 1
    private long create_time;//                               "creat_time": 2342423432
    private long id;//                               "id": 10

    /**
     * show_type has no sample or comment; it is a long that defaults to 0.
     */
    private long show_type;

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

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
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

    public long getShow_type() {
        return show_type;
    }

    public void setShow_type(long show_type) {
        this.show_type = show_type;
    }
}
