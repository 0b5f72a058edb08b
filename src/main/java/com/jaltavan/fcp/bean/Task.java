/*
 * Serializable holder for one task record whose eleven fields are package-private, so same-package
 * code can read them directly as well as through the getters and setters. Fields start from fixed
 * defaults rather than Java's zero and null. Setters store values without checks, and toString
 * prints every field.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class Task implements Serializable {
    /**
     * The first five String fields default to non-empty Chinese text, so an unset field still
     * returns a non-empty value and isEmpty cannot reveal that it was never set.
     */
    String task_content = "作业内容";
    String subject_code = "科目编码";
    String file_path = "文件路径";
    String institution_id="场馆ID";
    String teacher_name="老师姓名";
    long id = 0;
    /**
     * teacher_id and class_id default to -1 while id and task_time default to 0, so an unset
     * teacher or class can be told apart from an explicit 0.
     */
    long teacher_id = -1;
    long task_time = 0;
    long class_id= -1;
    String subject_code_name = "";

    public Task() {
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(String institution_id) {
        this.institution_id = institution_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(long teacher_id) {
        this.teacher_id = teacher_id;
    }

    public long getTask_time() {
        return task_time;
    }

    public void setTask_time(long task_time) {
        this.task_time = task_time;
    }

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
    }

    public String getSubject_code_name() {
        return subject_code_name;
    }

    public void setSubject_code_name(String subject_code_name) {
        this.subject_code_name = subject_code_name;
    }

    public String getIs_hand_in() {
        return is_hand_in;
    }

    public void setIs_hand_in(String is_hand_in) {
        this.is_hand_in = is_hand_in;
    }

    /**
     * Starts as an empty string and is stored as a String, not a number or boolean, so any meaning
     * of its value is decided by the caller.
     */
    String is_hand_in = "";


    @Override
    public String toString() {
        return "Task{" +
                "task_content='" + task_content + '\'' +
                ", subject_code='" + subject_code + '\'' +
                ", file_path='" + file_path + '\'' +
                ", institution_id='" + institution_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", id=" + id +
                ", teacher_id=" + teacher_id +
                ", task_time=" + task_time +
                ", class_id=" + class_id +
                ", subject_code_name='" + subject_code_name + '\'' +
                ", is_hand_in='" + is_hand_in + '\'' +
                '}';
    }
}
