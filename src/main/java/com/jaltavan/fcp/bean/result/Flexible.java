/*
 * Holds one record as ten strings, three ints and four longs, each with a getter and setter that
 * only store and return, plus a toString that prints every field. Unset strings read as null and
 * unset numbers as 0. FlexibleList prints its aaData entries through this toString.
 */
package com.jaltavan.fcp.bean.result;

public class Flexible {
    private int institution_id;
    private String addr;
    private String pic_url;
    private String activity_title;
    /**
     * An int, while the other time fields in this class are longs; a value copied from a long
     * field needs narrowing and can wrap past 2147483647.
     */
    private int check_time;
    /**
     * No set of allowed values is enforced; setStatus stores any int.
     */
    private int status;
    private String check_desc;
    /**
     * A code and a name are stored separately for the creator and for the checker, with nothing
     * keeping each pair consistent.
     */
    private String create_user_code;
    private String create_user_name;
    /**
     * This and the next two time fields are longs, unlike the String start_time and end_time in
     * PushActivityMessage.
     */
    private long create_time;
    /**
     * Nothing checks that end_time is at or after start_time; setting them in either order is
     * accepted.
     */
    private long end_time;
    private long start_time;
    private String institution_name;
    private String check_user_name;
    /**
     * A long, so ids beyond the int range fit; getId returns it unchanged.
     */
    private long id;
    private String activity_des;
    private String check_user_code;

    public void setActivity_des(String activity_des) {
        this.activity_des = activity_des;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
    }

    public void setCheck_user_code(String check_user_code) {
        this.check_user_code = check_user_code;
    }

    public void setCheck_user_name(String check_user_name) {
        this.check_user_name = check_user_name;
    }

    public void setCreate_user_code(String create_user_code) {
        this.create_user_code = create_user_code;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setInstitution_id(int institution_id) {
        this.institution_id = institution_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getActivity_des() {
        return activity_des;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getAddr() {
        return addr;
    }

    public String getCheck_desc() {
        return check_desc;
    }

    public String getCheck_user_code() {
        return check_user_code;
    }

    public String getCheck_user_name() {
        return check_user_name;
    }

    public String getCreate_user_code() {
        return create_user_code;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public int getCheck_time() {
        return check_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getId(){
        return id;
    }

    public long getStart_time(){
        return start_time;
    }

    public int getInstitution_id(){
        return institution_id;
    }

    public int getStatus(){
        return status;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * Lists all seventeen fields in alphabetical order rather than declaration order; strings are
     * wrapped in single quotes and numbers are not, e.g. activity_title='Open day', status=1. A
     * null string prints as 'null' inside the quotes, so it looks the same as the text null.
     */
    @Override
    public String toString() {
        return "Flexible{" +
                "activity_des='" + activity_des + '\'' +
                ", activity_title='" + activity_title + '\'' +
                ", addr='" + addr + '\'' +
                ", check_desc='" + check_desc + '\'' +
                ", check_time=" + check_time +
                ", check_user_code='" + check_user_code + '\'' +
                ", check_user_name='" + check_user_name + '\'' +
                ", create_time=" + create_time +
                ", create_user_code='" + create_user_code + '\'' +
                ", create_user_name='" + create_user_name + '\'' +
                ", end_time=" + end_time +
                ", id=" + id +
                ", institution_id=" + institution_id +
                ", institution_name='" + institution_name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", start_time=" + start_time +
                ", status=" + status +
                '}';
    }
}
