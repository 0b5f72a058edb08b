/*
 * Serializable data holder for one announcement: id, title, content, uploader name and a long
 * update time, exposed through getter/setter pairs.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:公告实体类
 */
public class Notice implements Serializable {

    private long id;
    private String title;
    /**
     * Content is kept as a single string; nothing here parses or trims it.
     */
    private String notice_content;
    private String upload_man;
    /**
     * Raw long value; the class neither converts nor validates it.
     */
    private long update_time;

    public Notice() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getUpload_man() {
        return upload_man;
    }

    public void setUpload_man(String upload_man) {
        this.upload_man = upload_man;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
