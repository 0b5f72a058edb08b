/*
 * Wraps a single HomePageInfoRadioInfo, which stays null until setItem is called.
 */
package com.jaltavan.fcp.bean;

public class RecordLearning {

    private HomePageInfoRadioInfo item;

    public HomePageInfoRadioInfo getItem() {
        return item;
    }

    public void setItem(HomePageInfoRadioInfo item) {
        this.item = item;
    }
}
