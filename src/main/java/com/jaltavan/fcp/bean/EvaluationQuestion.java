/*
 * Data holder for one test question: server text fields plus a local single flag and option list.
 * Each field has a getter/setter pair, and the class has a no-argument constructor, which is the
 * shape a reflection-based mapper needs.
 */
package com.jaltavan.fcp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:测评题目。question_option 为以"##"分隔的选项，answer 为正确选项序号（从1起）以"##"相连。
 * single 和 options 只在本地使用。
 */
public class EvaluationQuestion {

    private long id;
    private int question_type;
    private String question_title;
    /**
     * Example: "Red##Green##Blue" splits into three options, numbered 1 to 3 when matched against
     * answer.
     */
    private String question_option;
    /**
     * With the options above, "1##3" names Red and Blue as correct, while a lone "2" names only
     * Green.
     */
    private String answer;
    private float score;
    private boolean single;
    /**
     * Starts as an empty list, so getOptions returns a usable list until setOptions replaces it,
     * possibly with null.
     */
    private List<Option> options = new ArrayList<Option>();

    public EvaluationQuestion() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_option() {
        return question_option;
    }

    public void setQuestion_option(String question_option) {
        this.question_option = question_option;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
