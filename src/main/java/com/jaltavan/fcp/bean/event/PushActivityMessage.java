/*
 * Holds nine string fields, each with a getter and setter and no other logic, so every value,
 * start_time and end_time included, comes back exactly as the stored text and is null until set.
 * No field depends on another, and the setters may run in any order.
 */
package com.jaltavan.fcp.bean.event;

public class PushActivityMessage {
    /**
     * Plain text with no fixed set of values enforced here; PushCourseMessage and
     * PushOrganizationMessage carry a field of the same name.
     */
    private String push_type;
    private String activity_id;
    private String addr;
    private String activity_title;
    private String pic_url;
    /**
     * Kept as a String, so ordering it against start_time needs parsing by the caller; Flexible
     * holds its start_time and end_time as long.
     */
    private String end_time;
    private String activity_des;
    private String create_user_name;
    private String start_time;

    public String getPush_type() {
        return push_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getAddr() {
        return addr;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getActivity_des() {
        return activity_des;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setActivity_des(String activity_des) {
        this.activity_des = activity_des;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
