/*
 * Holds one article shown in the home page news list, with fourteen fields named after the keys in
 * the block comment and a plain getter and setter for each. It has the same fields and types as
 * HomePageInfoCommentsInfo but no toString override, so printing it shows only the class name and
 * hash code. Both classes implement Serializable independently, and a change to one field set is
 * not carried over to the other.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class HomePageInfoNewsInfo implements Serializable {
    /*"article_title":"string","content":"string","article_abstract":"string","article_type":"string",
"create_user_code":"string","create_user_name":"string","update_user_code":"string","update_user_name":"string",
"belong_type":"string","id":0,"create_time":0,"update_time":0,"is_deleted":0,"status":0*/
    private String article_title;
    private String content;
    private String article_abstract;
    private String article_type;//文章类型
    private String create_user_code;
    private String create_user_name;
    private String update_user_code;
    private String update_user_name;
    private String belong_type;
    /**
     * id is a long, so it covers the same range as the comments type and more than the int id of
     * picture entries.
     */
    private long id;
    /**
     * create_time and update_time are plain longs with no unit enforced here, and nothing converts
     * or checks them.
     */
    private long create_time;
    private long update_time;
    /**
     * is_deleted is kept as a long flag, so code reading it must compare against numbers rather
     * than test it as a boolean.
     */
    private long is_deleted;
    /**
     * status is a raw long returned exactly as set, with no range check.
     */
    private long status;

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

}
