/*
 * Holds one course's data as eleven strings, seven ints and three longs, each with a plain getter
 * and setter and no validation or derived values. Setters may run in any order; unset strings read
 * as null and unset numbers as 0, so an absent number and a real zero look the same.
 */
package com.jaltavan.fcp.bean.result;

public class ChargeCourse {


    private String course_name;

    private String course_introduction;

    private String course_type;

    private String course_author;

    private String create_person;

    private String course_picture;

    private String content_type;

    private String institution_name;

    /**
     * Text, unlike the int is_free and isCollect fields below, so it is compared as a string and
     * reads as null rather than 0 when unset.
     */
    private String is_buy;

    private String institution_type;

    /**
     * Kept as a String while create_time is a long; the two are not derived from each other here.
     */
    private String course_time;

    private int sale_num;

    private int order_number;

    /**
     * An int here, whereas PushOrganizationMessage stores its institution_id as a String, so
     * moving a value between them needs a conversion.
     */
    private int institution_id;

    private int look_times;

    /**
     * A long allows ids above Integer.MAX_VALUE (2147483647); narrowing one to int would wrap,
     * e.g. 2147483648 becomes -2147483648.
     */
    private long course_id;

    private long create_time;

    /**
     * A long with no unit or scale applied in this class; callers decide how to format it, and 0
     * cannot be told apart from an unset price.
     */
    private long course_price;

    /**
     * This and the next two flags are ints with no range check, so the setters accept and store
     * any int value.
     */
    private int is_spread;

    private int is_free;

    /**
     * Named in camel case, unlike its snake_case neighbours, and its accessors follow that
     * spelling as getIsCollect and setIsCollect.
     */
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

    public String getCourse_time() {
        return course_time;
    }

    public int getSale_num() {
        return sale_num;
    }

    public int getOrder_number() {
        return order_number;
    }

    public int getInstitution_id() {
        return institution_id;
    }

    public int getLook_times() {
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

    public int getIs_spread() {
        return is_spread;
    }

    public int getIs_free() {
        return is_free;
    }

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

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public void setInstitution_id(int institution_id) {
        this.institution_id = institution_id;
    }

    public void setLook_times(int look_times) {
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

    public void setIs_spread(int is_spread) {
        this.is_spread = is_spread;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
