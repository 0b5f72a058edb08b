/*
 * Pairs an option's text with a flag that stays false until setChoosed(true) marks it as picked;
 * isChoosed reads the flag back.
 */
package com.jaltavan.fcp.bean;

public class Option {
    private String content;
    private boolean isChoosed;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
