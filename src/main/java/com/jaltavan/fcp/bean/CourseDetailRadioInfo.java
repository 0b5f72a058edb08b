/*
 * Holds one audio item of a course as a plain mutable record. It has five text fields and five
 * whole-number fields, each read and written through a getter and setter pair, plus a toString
 * that prints every field. Field names keep the snake_case keys listed in the comment below, so
 * each value lines up with a key of the same name. It implements Serializable with no explicit
 * serialVersionUID, so the runtime derives one from the class shape. Adding, removing or retyping
 * a field therefore makes previously serialized instances unreadable.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class CourseDetailRadioInfo implements Serializable{
    //"file_path":"string","radio_introduction":"string","radio_size":"string","radio_name":"string","url":"string"
    private long radio_id;
    private long institution_id;
    private long course_id;
    private long radio_duration;
    private long serial_number;
    private String radio_name;
    private String radio_introduction;
    /**
     * radio_size is text rather than a number, so any unit or formatting travels with the value,
     * and nothing here can compare or sum sizes.
     */
    private String radio_size;
    private String file_path;
    private String url;

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getRadio_introduction() {
        return radio_introduction;
    }

    public void setRadio_introduction(String radio_introduction) {
        this.radio_introduction = radio_introduction;
    }

    public String getRadio_size() {
        return radio_size;
    }

    public void setRadio_size(String radio_size) {
        this.radio_size = radio_size;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getRadio_id() {
        return radio_id;
    }

    public void setRadio_id(long radio_id) {
        this.radio_id = radio_id;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public long getRadio_duration() {
        return radio_duration;
    }

    public void setRadio_duration(long radio_duration) {
        this.radio_duration = radio_duration;
    }

    public long getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(long serial_number) {
        this.serial_number = serial_number;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes and numeric fields are not. A null string prints as
        // 'null' inside the quotes, so it cannot be told apart from the literal text null.
        return "CourseDetailRadioInfo{" +
                "radio_name='" + radio_name + '\'' +
                ", radio_introduction='" + radio_introduction + '\'' +
                ", radio_size='" + radio_size + '\'' +
                ", file_path='" + file_path + '\'' +
                ", url='" + url + '\'' +
                ", radio_id=" + radio_id +
                ", institution_id=" + institution_id +
                ", course_id=" + course_id +
                ", radio_duration=" + radio_duration +
                ", serial_number=" + serial_number +
                '}';
    }
}
