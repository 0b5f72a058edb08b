/*
 * Serializable bean for one article from the server, holding its title, body, abstract, authorship
 * and timestamps. Fields mirror the JSON keys quoted in their comments and have plain accessors
 * with no checks. toString prints all of them.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class Article implements Serializable{
    private String article_title;//文章标题   "article_title": "我的站内信",
    /**
     * The full article body is held as one string.
     */
    private String content;//文章内容   "content": "我是内容111111111111111111",
    private String article_abstract;//摘要  "article_abstract": "7858",
    /**
     * Article category as a string code, sample "4"; compare it as text.
     */
    private String article_type;//          "article_type": "4",
    /**
     * The creator and the updater each come as a code and a display name, kept in separate fields.
     */
    private String create_user_code;//   "create_user_code": "fcp",
    private String create_user_name; //   "create_user_name": "fcp用户",
    private String update_user_code;//   "update_user_code": "fcp",
    private String update_user_name;//   "update_user_name": "fcp用户",
    /**
     * Owner kind as free text; the sample is "admin".
     */
    private String belong_type;//          "belong_type": "admin"
    /**
     * The id and the timestamps are longs, and no unit is given for the times.
     */
    private long id;
    /**
     * update_time is kept apart from create_time, and neither is set automatically.
     */
    private long create_time;
    private long update_time;
    /**
     * Deletion marker held as a long rather than a boolean, 0 until set.
     */
    private long is_deleted;
    /**
     * Status is a long here, while Book keeps its status as a string.
     */
    private long status;

    /**
     * The accessors are plain reads and writes with no validation or copying.
     */
    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle_abstract() {
        return article_abstract;
    }

    public void setArticle_abstract(String article_abstract) {
        this.article_abstract = article_abstract;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getCreate_user_code() {
        return create_user_code;
    }

    public void setCreate_user_code(String create_user_code) {
        this.create_user_code = create_user_code;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getUpdate_user_code() {
        return update_user_code;
    }

    public void setUpdate_user_code(String update_user_code) {
        this.update_user_code = update_user_code;
    }

    public String getUpdate_user_name() {
        return update_user_name;
    }

    public void setUpdate_user_name(String update_user_name) {
        this.update_user_name = update_user_name;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * Lists all fourteen fields, including the full content, so the output can be long for large
     * articles.
     */
    @Override
    public String toString() {
        return "Article{" +
                "article_title='" + article_title + '\'' +
                ", content='" + content + '\'' +
                ", article_abstract='" + article_abstract + '\'' +
                ", article_type='" + article_type + '\'' +
                ", create_user_code='" + create_user_code + '\'' +
                ", create_user_name='" + create_user_name + '\'' +
                ", update_user_code='" + update_user_code + '\'' +
                ", update_user_name='" + update_user_name + '\'' +
                ", belong_type='" + belong_type + '\'' +
                ", id=" + id +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", is_deleted=" + is_deleted +
                ", status=" + status +
                '}';
    }
}
