/*
 * Data holder for one school-attendance entry: title, creation time, teacher name, institution
 * name, attendance code with its display name, and performance text.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:学生在校记录。attendance "1" 为未到。
 */
public class StudentRecord {

    private String title;
    /**
     * Raw long timestamp, not formatted here.
     */
    private long create_time;
    private String create_techer;
    private String inst_name;
    /**
     * Compared as text, so only "1" marks absence; null, "" or any other code does not.
     */
    private String attendance;
    /**
     * Label held next to the code, so showing it needs no code-to-text mapping.
     */
    private String attendance_name;
    /**
     * Free text; no length or format rule is applied here.
     */
    private String performance;

    public StudentRecord() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreate_techer() {
        return create_techer;
    }

    public void setCreate_techer(String create_techer) {
        this.create_techer = create_techer;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getAttendance_name() {
        return attendance_name;
    }

    public void setAttendance_name(String attendance_name) {
        this.attendance_name = attendance_name;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }
}
