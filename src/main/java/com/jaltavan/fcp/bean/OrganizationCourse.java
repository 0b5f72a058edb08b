/*
 * Holds one course as listed for an institution. Its text fields cover name, introduction, type,
 * author, creator, picture, content type, institution name and type, purchase state and total
 * time, and its numeric fields cover sales, views, ids, creation time, price and two flags. Each
 * field has a plain getter and setter, with all getters grouped before the setters. Unlike most
 * records in this package, it does not implement Serializable. Several fields, such as
 * create_person, institution_name and isCollect, are absent from the key list in the block
 * comment.
 */
package com.jaltavan.fcp.bean;

public class OrganizationCourse {
    /*"course_name":"string","course_introduction":"string","course_type":"string","course_author":"string","course_picture":"string","content_type":"string","is_buy":"string

    "course_id":0,"create_time":0,"course_price":0,"is_spread":0,"is_free":0,"
  "sale_num":0,"institution_id":0,"look_times":0*/
    private String course_name;

    private String course_introduction;
    private String course_type;
    private String course_author;
    //创建人
    private String create_person;
    private String course_picture;
    private String content_type;
    private String institution_name;
    /**
     * is_buy is text while is_free and isCollect are int, so each purchase or free check must
     * compare in its own type, for example with equals for is_buy.
     */
    private String is_buy;
    private String institution_type;
    //课程总时长
    private String course_time;
    //购买：
    private long sale_num;

    private long institution_id;
    private long look_times;
    private long course_id;
    private long create_time;
    /**
     * course_price is a long, so it holds whole numbers only and cannot represent a fractional
     * amount, unlike the float price of videos.
     */
    private long course_price;
    /**
     * is_spread is a long flag while is_free below is an int, so reading both through one numeric
     * type requires widening is_free.
     */
    private long is_spread;

    private int is_free;
    //是否收藏
    private int isCollect;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_introduction() {
        return course_introduction;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_author() {
        return course_author;
    }

    public String getCreate_person() {
        return create_person;
    }

    public String getCourse_picture() {
        return course_picture;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getInstitution_type() {
        return institution_type;
    }

    /**
     * course_time is text, so a total duration cannot be summed or compared numerically without
     * parsing it first.
     */
    public String getCourse_time() {
        return course_time;
    }

    public long getSale_num() {
        return sale_num;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public long getLook_times() {
        return look_times;
    }

    public long getCourse_id() {
        return course_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getCourse_price() {
        return course_price;
    }

    public long getIs_spread() {
        return is_spread;
    }

    public int getIs_free() {
        return is_free;
    }

    /**
     * isCollect uses camelCase while every other field is snake_case, so its accessors are
     * getIsCollect and setIsCollect rather than an underscore form.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_introduction(String course_introduction) {
        this.course_introduction = course_introduction;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setCourse_author(String course_author) {
        this.course_author = course_author;
    }

    public void setCreate_person(String create_person) {
        this.create_person = create_person;
    }

    public void setCourse_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setInstitution_type(String institution_type) {
        this.institution_type = institution_type;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }

    public void setSale_num(long sale_num) {
        this.sale_num = sale_num;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public void setLook_times(long look_times) {
        this.look_times = look_times;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCourse_price(long course_price) {
        this.course_price = course_price;
    }

    public void setIs_spread(long is_spread) {
        this.is_spread = is_spread;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
