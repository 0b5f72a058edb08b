/*
 * Carries four strings, content, push_type, info_id and title, each behind its own setter and
 * getter with no checks, so any of them may be null or empty when read.
 */
package com.jaltavan.fcp.bean.event;

public class PushCourseMessage {
    
    private String content;

    private String push_type;

    /**
     * A String id, so values such as "07" and "7" stay distinct when compared as strings.
     */
    private String info_id;

    private String title;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getTitle() {
        return title;
    }

}
