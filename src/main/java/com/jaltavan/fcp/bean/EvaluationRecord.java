/*
 * Data holder for one finished evaluation, carrying its id, test name, score and end time through
 * getter/setter pairs.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:测评记录
 */
public class EvaluationRecord {

    private long id;
    private String test_name;
    /**
     * Kept as a String, so nothing here sums or compares scores numerically.
     */
    private String score;
    private long end_time;

    public EvaluationRecord() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
