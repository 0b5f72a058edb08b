/*
 * Groups three independent lists, of Task, StudentRecord and Article, each exposed by a getter and
 * setter that pass the same list reference through. Nothing links their lengths, and each list is
 * null until its setter runs, so readers must check for null before iterating.
 */
package com.jaltavan.fcp.bean.result;

import com.jaltavan.fcp.bean.Article;
import com.jaltavan.fcp.bean.StudentRecord;
import com.jaltavan.fcp.bean.Task;

import java.util.List;

public class ClassResult {


    private List<Task> taskInfoList;

    private List<StudentRecord> studentRecordList;

    private List<Article> articleList;

    public List<Task> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<Task> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }

    public List<StudentRecord> getStudentRecordList() {
        return studentRecordList;
    }

    public void setStudentRecordList(List<StudentRecord> studentRecordList) {
        this.studentRecordList = studentRecordList;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }
}
