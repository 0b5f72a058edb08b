/*
 * Holds one video item of a course as a plain mutable record whose field names repeat the
 * snake_case keys in the block comment, each exposed through a getter and setter pair. Unlike the
 * audio record, it keeps duration, price and size as float and the serial number as int, so
 * callers moving values between the two types must convert them. There is no toString override, so
 * printing an instance yields the default class name and hash code rather than its fields.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class CourseDetailVideoInfo implements Serializable {
    /*"video_name":"string","video_introduction":"string","video_content":"string","video_picture":"string",
    "file_path":"string","url":"string","status":"string"
    "video_id":0,"video_duration":0,"
    "institution_id":0,"course_id":0,"
    "serial_number":0,"video_price":0,"video_size":0*/
    private String video_name;
    private String video_introduction;
    private String video_content;
    private String video_picture;
    private String file_path;
    private String url;
    private String status;
    private long video_id;
    private long institution_id;
    private long course_id;
    /**
     * This is an int, whereas the audio record stores its serial number as a long, so a value
     * above 2147483647 cannot be held here.
     */
    private int serial_number;
    /**
     * A float keeps fractional values such as 12.5 but has only about seven significant digits, so
     * a value like 123456789 is stored as 123456792.
     */
    private float video_duration;
    /**
     * Price is a float as well, so amounts like 0.1 are held only approximately, and summing many
     * of them can drift from the exact decimal total.
     */
    private float video_price;
    private float video_size;

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_introduction() {
        return video_introduction;
    }

    public void setVideo_introduction(String video_introduction) {
        this.video_introduction = video_introduction;
    }

    public String getVideo_content() {
        return video_content;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
    }

    public String getVideo_picture() {
        return video_picture;
    }

    public void setVideo_picture(String video_picture) {
        this.video_picture = video_picture;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public float getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(float video_duration) {
        this.video_duration = video_duration;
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


    public int getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(int serial_number) {
        this.serial_number = serial_number;
    }

    public float getVideo_price() {
        return video_price;
    }

    public void setVideo_price(float video_price) {
        this.video_price = video_price;
    }

    public float getVideo_size() {
        return video_size;
    }

    public void setVideo_size(float video_size) {
        this.video_size = video_size;
    }
}
