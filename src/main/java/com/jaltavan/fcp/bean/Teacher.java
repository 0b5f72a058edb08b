/*
 * Serializable holder for one teacher profile. Seven package-private fields declared first carry
 * defaults ("" for Strings, 0 for id), while nine private fields declared after the accessors
 * start at Java's null or 0. Getters and setters copy values straight through with no checks, and
 * toString prints all sixteen fields.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:老师的实体类
 */

public class Teacher implements Serializable {

    /**
     * Because these Strings default to an empty string, their getters return "" rather than null
     * when never set.
     */
    String teacher_name = "";
    String teacher_introduction = "";
    String img_url = "";
    /**
     * sex and teacher_sex are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    String sex = "";
    String province = "";
    String city = "";
    long id = 0;
    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_introduction() {
        return teacher_introduction;
    }

    public void setTeacher_introduction(String teacher_introduction) {
        this.teacher_introduction = teacher_introduction;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getTeacher_sex() {
        return teacher_sex;
    }

    public void setTeacher_sex(String teacher_sex) {
        this.teacher_sex = teacher_sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTeacher_code() {
        return teacher_code;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public long getLast_login() {
        return last_login;
    }

    public void setLast_login(long last_login) {
        this.last_login = last_login;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * These private String fields start null, so toString prints them as null inside quotes, e.g.
     * mobile='null', until a setter runs.
     */
    private String teacher_sex;
    private String  mobile;
    private String teacher_code;
    private String signature;
    private String institution_name;
    private String login_token;
    /**
     * institution_id is a long here, whereas Task keeps its institution_id as a String, so
     * converting between the two is up to the caller.
     */
    private long institution_id;
    /**
     * last_login and status start at 0; no unit or value range is enforced, and each getter
     * returns what was last set.
     */
    private long last_login;
    private long status;

    /**
     * Prints the nine private fields first, then the seven defaulted ones, so the output order
     * differs from declaration order; login_token and mobile appear in it exactly as stored.
     */
    @Override
    public String toString() {
        return "Teacher{" +
                "teacher_sex='" + teacher_sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", teacher_code='" + teacher_code + '\'' +
                ", signature='" + signature + '\'' +
                ", institution_name='" + institution_name + '\'' +
                ", login_token='" + login_token + '\'' +
                ", institution_id=" + institution_id +
                ", last_login=" + last_login +
                ", status=" + status +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_introduction='" + teacher_introduction + '\'' +
                ", img_url='" + img_url + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", id=" + id +
                '}';
    }
}
