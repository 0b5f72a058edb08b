/*
 * Holds one broadcast entry as used in the broadcast lists of HomePageInfo and HomePageInfo2. It
 * carries names, introduction, url, publisher, attached file data, institution, ids and publish
 * time, plus an isPlaying flag. getShowName picks the label to display by preferring file_name and
 * falling back to broadcast_name, and toString prints every field, including the flag. Setting
 * isPlaying on an element is seen by anyone holding the same element reference.
 */
package com.jaltavan.fcp.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HomePageInfoRadioInfo implements Serializable {
//	broadcast_name	新闻名称
//	introduction	新闻介绍
//	url	新闻链接
//	publisher_name	发布人
//	publisher_code
//	file_path	附件地址
//			file_name
//	institution_name	机构名称
//	institution_id	机构id
//	broadcast_id      广播id
//  publish_time

    private String broadcast_name;
    private String introduction;
    private String url;
    private String publisher_name;
    private String publisher_code;
    private String file_path;
    private String file_name;
    private String institution_name;
    /**
     * broadcast_id and institution_id are longs, matching the ids in CourseDetailRadioInfo.
     */
    private long broadcast_id;
    private long institution_id;
    private long publish_time;
    
    /**
     * isPlaying is not among the keys in the comment above. It starts false, and within this class
     * it changes only through setPlaying.
     */
    private boolean isPlaying;

    public String getBroadcast_name() {
        return broadcast_name;
    }

    public void setBroadcast_name(String broadcast_name) {
        this.broadcast_name = broadcast_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getPublisher_code() {
        return publisher_code;
    }

    public void setPublisher_code(String publisher_code) {
        this.publisher_code = publisher_code;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public long getBroadcast_id() {
        return broadcast_id;
    }

    public void setBroadcast_id(long broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so file_name wins only
     * when it has at least one character. For example, file_name "" with broadcast_name "Morning"
     * returns "Morning". If both are empty or null, broadcast_name is returned as it is, which may
     * be null.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(getFile_name())) {
            return getFile_name();
        }
        return getBroadcast_name();
    }

    @Override
    public String toString() {
        // isPlaying is printed as well, so two dumps of the same broadcast can differ only by
        // playback state.
        return "HomePageInfoRadioInfo{" +
                "broadcast_name='" + broadcast_name + '\'' +
                ", introduction='" + introduction + '\'' +
                ", url='" + url + '\'' +
                ", publisher_name='" + publisher_name + '\'' +
                ", publisher_code='" + publisher_code + '\'' +
                ", file_path='" + file_path + '\'' +
                ", file_name='" + file_name + '\'' +
                ", institution_name='" + institution_name + '\'' +
                ", broadcast_id=" + broadcast_id +
                ", institution_id=" + institution_id +
                ", publish_time=" + publish_time +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
