/*
 * Serializable bean for one course in a list, carrying price, free and spread flags, sales, views,
 * channel and institution details, and whether the user bought or collected it. Fields follow the
 * JSON keys quoted beside them and have plain accessors with no checks; unset numbers read 0 and
 * unset strings read null. It keeps two ids, course_id and id, which are set and read separately.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class Course implements Serializable {
    private String course_name;//课程名称 "course_name": "培优app1",
    private String course_introduction;//课程介绍 "course_introduction": "这是最新的课程app1",
    /**
     * course_type and content_type below are both string codes, sample "0".
     */
    private String course_type;//课程类型     "course_type": "0",
    private String course_author;//课程作者  "course_author": "高级老师",
    private String create_person;//创建人

    /**
     * course_id and id are separate fields, and nothing here copies one into the other.
     */
    private long   course_id;//课程Id  "id": 196,
    private String course_picture;//课程图片
    private String institution_name;//机构名称
    private String content_type;//  "content_type": "0",
    /**
     * Duration as a string, sample "30", with no unit given; parse it before arithmetic.
     */
    private String course_time;//     "course_time": "30",
    private int    sale_num;//销量    "sale_num": 1,
    private long   institution_id;//机构Id  "institution_id": 30,
    /**
     * An int here, whereas ActiveCourse uses a long for the same count.
     */
    private int    look_times;//观看次数 "look_times": 1,
    /**
     * Creation time as a long, with no unit stated.
     */
    private long   create_time;//创建时间 "create_time": 42343242,
    /**
     * A float, so 11.15 is stored as the nearest float value; round it when showing a price.
     */
    private float  course_price;//课程价格 "course_price": 11.15,
    /**
     * Nothing here restricts the value to the ones named in its comment.
     */
    private int    is_spread;// 是否推广课: 0 否,  1 是  默认为0

    /**
     * The channel id is a string, and the sample is not numeric.
     */
    private String classify_id;//频道id  "classify_id": "哈哈哈",
    private String classify_name;//频道名称 "classify_name": "普通便签课",
    private long id;
    /**
     * Free flag as an int; the sample value of -1 shows it is not limited to 0 and 1.
     */
    private int is_free;//是否免费  "is_free": -1
    /**
     * Bought marker held as text per the sample, so compare it as a string.
     */
    private String is_buy;//  "is_buy": "是/否"
    /**
     * Collected flag as an int, 0 until set.
     */
    private int isCollect;//是否收藏

    /**
     * The accessors for institution_type sit above its field; like the rest, they are plain reads
     * and writes.
     */
    public String getInstitution_type() {
        return institution_type;
    }

    public void setInstitution_type(String institution_type) {
        this.institution_type = institution_type;
    }

    /**
     * Declared after the other fields and left out of toString.
     */
    private String institution_type;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_introduction() {
        return course_introduction;
    }

    public void setCourse_introduction(String course_introduction) {
        this.course_introduction = course_introduction;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getCourse_author() {
        return course_author;
    }

    public void setCourse_author(String course_author) {
        this.course_author = course_author;
    }

    public String getCreate_person() {
        return create_person;
    }

    public void setCreate_person(String create_person) {
        this.create_person = create_person;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public String getCourse_picture() {
        return course_picture;
    }

    public void setCourse_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public int getLook_times() {
        return look_times;
    }

    public void setLook_times(int look_times) {
        this.look_times = look_times;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public float getCourse_price() {
        return course_price;
    }

    public void setCourse_price(float course_price) {
        this.course_price = course_price;
    }

    /**
     * Returned as an int, not a boolean, so callers compare it with a number.
     */
    public int getIs_spread() {
        return is_spread;
    }

    public void setIs_spread(int is_spread) {
        this.is_spread = is_spread;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Prints classify_id, classify_name and id first, then the rest in roughly declaration order;
     * institution_type is not included.
     */
    @Override
    public String toString() {
        return "Course{" +
                "classify_id='" + classify_id + '\'' +
                ", classify_name='" + classify_name + '\'' +
                ", id=" + id +
                ", course_name='" + course_name + '\'' +
                ", course_introduction='" + course_introduction + '\'' +
                ", course_type='" + course_type + '\'' +
                ", course_author='" + course_author + '\'' +
                ", create_person='" + create_person + '\'' +
                ", course_id=" + course_id +
                ", course_picture='" + course_picture + '\'' +
                ", institution_name='" + institution_name + '\'' +
                ", content_type='" + content_type + '\'' +
                ", course_time='" + course_time + '\'' +
                ", sale_num=" + sale_num +
                ", institution_id=" + institution_id +
                ", look_times=" + look_times +
                ", create_time=" + create_time +
                ", course_price=" + course_price +
                ", is_spread=" + is_spread +
                ", is_free=" + is_free +
                ", is_buy='" + is_buy + '\'' +
                ", isCollect=" + isCollect +
                '}';
    }
}
