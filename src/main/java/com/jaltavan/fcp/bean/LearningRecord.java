/*
 * Data holder for one learning-history entry: course name, chapter name and a long creation time,
 * each with a getter/setter pair.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:学习记录
 */
public class LearningRecord {

    private String course_name;
    private String chapter_name;
    /**
     * Stored as a raw long; turning it into a date is left to the caller.
     */
    private long create_time;

    public LearningRecord() {
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
