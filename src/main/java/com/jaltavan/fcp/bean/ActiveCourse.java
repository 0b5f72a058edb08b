/*
 * Serializable data bean for one course as sent by the server, covering both featured courses and
 * event courses with sign-up windows and seat limits. Field names copy the snake_case JSON keys
 * quoted in their comments. Each field has a plain getter and setter, and nothing is checked or
 * derived. Unset numbers read 0 and unset strings read null.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class ActiveCourse implements Serializable {
    private String course_name;//课程名称  "course_name": "系统架构设计师",
    private String course_introduction;//课程介绍  "course_introduction": "系统架构设计主要的内容是什么内容",
    private String course_author;//作者  "course_author": "教育部",
    private String create_person;//创建人
    private String course_picture;//课程图片
    private String inst_name;//机构名称  "inst_name": "培训机构",
    /**
     * Holds text, not a boolean, so compare it as a string rather than as a flag.
     */
    private String is_buy;//用户是否购买过课程  "is_buy": "是",
    /**
     * Kept as a string even though the sample is all digits, so parse it before any arithmetic;
     * its unit is not stated.
     */
    private String course_time;//课程时长 "course_time": "20540265",
    private int sale_num;//销量  "sale_num": 3,
    /**
     * Course sort order as an int; the sample value is 3.
     */
    private int order_no;//课程排序  "order_no": 3,
    private long inst_id;//机构Id 1

    /**
     * A long here, whereas Course keeps its view count as an int.
     */
    private long look_times;//观看次数

    /**
     * Distinguishes featured courses from event courses; it is held as an int even though the
     * sample value is quoted.
     */
    private int type;//精品课程还是活动课程  "type":"0"    "精品课程，没有原价, 报名截止时间，课程价"

    /**
     * Times are plain longs, and this class states no unit for them.
     */
    private long create_time;//创建时间
    /**
     * start_time, end_time and deadline are not checked against each other, so their order is
     * whatever the server sends.
     */
    private long start_time;//开始时间 如果是活动课程就是活动的开始时间
    private long end_time;//结束时间 如果是活动课程就是活动的结束时间
    private long deadline;//报名截止时间 如果是活动课程就是是活动报名截止时间

    /**
     * A float holds about seven significant digits, so a price such as 196.22 is kept as the
     * nearest float value; round it when formatting.
     */
    private float course_price;//课程价格

    private int valid;//是否有效   "valid": 1,
    /**
     * Compared with quota_already, a quota of 50 with 47 signed up leaves 3 places; this class
     * makes no such check.
     */
    private int quota;//报名限额  "quota": 50,
    /**
     * Collected flag kept as an int, 0 until set.
     */
    private int isCollect;//是否收藏
    private long id;

    /**
     * Number of people already signed up; it is declared last and left out of toString.
     */
    private int quota_already;//已报名人数

    /**
     * The accessors below are plain reads and writes with no validation.
     */
    public int getQuota_already() {
        return quota_already;
    }

    public void setQuota_already(int quota_already) {
        this.quota_already = quota_already;
    }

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

    public String getCourse_picture() {
        return course_picture;
    }

    public void setCourse_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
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

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public long getInst_id() {
        return inst_id;
    }

    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }

    public long getLook_times() {
        return look_times;
    }

    public void setLook_times(long look_times) {
        this.look_times = look_times;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public float getCourse_price() {
        return course_price;
    }

    public void setCourse_price(float course_price) {
        this.course_price = course_price;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Builds a one-line dump of the fields in declaration order; quota_already is not included,
     * and the full introduction text is printed.
     */
    @Override
    public String toString() {
        return "ActiveCourse{" +
                "course_name='" + course_name + '\'' +
                ", course_introduction='" + course_introduction + '\'' +
                ", course_author='" + course_author + '\'' +
                ", create_person='" + create_person + '\'' +
                ", course_picture='" + course_picture + '\'' +
                ", inst_name='" + inst_name + '\'' +
                ", is_buy='" + is_buy + '\'' +
                ", course_time='" + course_time + '\'' +
                ", sale_num=" + sale_num +
                ", order_no=" + order_no +
                ", inst_id=" + inst_id +
                ", look_times=" + look_times +
                ", type=" + type +
                ", create_time=" + create_time +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", deadline=" + deadline +
                ", course_price=" + course_price +
                ", valid=" + valid +
                ", quota=" + quota +
                ", isCollect=" + isCollect +
                ", id=" + id +
                '}';
    }
}
