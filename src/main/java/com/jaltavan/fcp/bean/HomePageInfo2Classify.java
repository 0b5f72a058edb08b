/*
 * Describes one category entry: a name, a numeric id, img_url text and a memo, each with a plain
 * getter and setter. No value is validated or transformed, and like HomePageInfo2 the class does
 * not implement Serializable.
 */
package com.jaltavan.fcp.bean;

public class HomePageInfo2Classify {
    private String classify_name;
    private long classify_id;
    private String img_url;
    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public long getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(long classify_id) {
        this.classify_id = classify_id;
    }

    @Override
    public String toString() {
        // memo is not printed here, so log output cannot show whether it was set.
        return "HomePageInfo2Classify{" +
                "classify_name='" + classify_name + '\'' +
                ", classify_id=" + classify_id +
                ", img_url='" + img_url + '\'' +
                '}';
    }
}
