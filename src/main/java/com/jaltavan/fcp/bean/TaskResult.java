/*
 * Data holder for a finished assignment: an id and a file path string, each with a getter/setter
 * pair.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:作业完成结果
 */
public class TaskResult {

    private long id;
    private String file_path;

    public TaskResult() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
