/*
 * Serializable test record: id, name, memo, an int is_tested flag and a long create_time, each
 * with a plain getter and setter.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:测评实体类
 */
public class Evaluation implements Serializable {

    private long test_id;
    private String test_name;
    private String memo;
    /**
     * is_tested and create_time are stored as given; this class neither checks their range nor
     * converts them.
     */
    private int is_tested;
    private long create_time;

    /**
     * The no-argument constructor leaves numbers at 0 and strings null until setters run.
     */
    public Evaluation() {
    }

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIs_tested() {
        return is_tested;
    }

    public void setIs_tested(int is_tested) {
        this.is_tested = is_tested;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
