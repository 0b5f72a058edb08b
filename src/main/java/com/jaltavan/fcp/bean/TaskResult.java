package com.jaltavan.fcp.bean;

/**
 * Description:作业完成结果
 */
public class TaskResult {

    private long id;
    private long task_id;
    private String handle_desc;
    private String file_path;

    public TaskResult() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public String getHandle_desc() {
        return handle_desc;
    }

    public void setHandle_desc(String handle_desc) {
        this.handle_desc = handle_desc;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
