/*
 * Mutable holder for one score record: a description, its own id, a test_id reference and three
 * long scores, with no logic beyond getters and setters.
 */
package com.jaltavan.fcp.bean;

public class TaskResultScore {

    private String conclusion_desc;

    private long id;

    private long test_id;

    /**
     * No check ties start_score, end_score and total_score together; each holds exactly what its
     * setter was given, and all three start at 0.
     */
    private long start_score;

    private long end_score;

    public String getConclusion_desc() {
        return conclusion_desc;
    }

    public void setConclusion_desc(String conclusion_desc) {
        this.conclusion_desc = conclusion_desc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    public long getStart_score() {
        return start_score;
    }

    public void setStart_score(long start_score) {
        this.start_score = start_score;
    }

    public long getEnd_score() {
        return end_score;
    }

    public void setEnd_score(long end_score) {
        this.end_score = end_score;
    }

    public long getTotal_score() {
        return total_score;
    }

    public void setTotal_score(long total_score) {
        this.total_score = total_score;
    }

    private long total_score;
}
