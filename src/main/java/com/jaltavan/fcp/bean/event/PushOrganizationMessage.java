/*
 * Holds four strings behind setters and getters that store and return them unchanged, plus a
 * toString that renders three of them.
 */
package com.jaltavan.fcp.bean.event;

/**
 * 描述：机构推送消息
 */

public class PushOrganizationMessage {

    private String alert;
    private String institution_id;
    private String  push_type;
    private String push_desc;



    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlert() {
        return alert;
    }

    public void setInstitution_id(String institution_id) {
        this.institution_id = institution_id;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setPush_desc(String push_desc) {
        this.push_desc = push_desc;
    }

    public String getInstitution_id() {

        return institution_id;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getPush_desc() {
        return push_desc;
    }

    /**
     * Prints institution_id, push_type and push_desc but leaves out alert; a null field prints as
     * 'null' inside the quotes, e.g. institution_id='null'.
     */
    @Override
    public String toString() {
        return "PushOrganizationMessage{" +
                "institution_id='" + institution_id + '\'' +
                ", push_type='" + push_type + '\'' +
                ", push_desc='" + push_desc + '\'' +
                '}';
    }
}
