/*
 * Bundles a string with a HomePageInfo2Classify and a HomePageInfoRadioInfo, each set and read
 * through its own getter and setter. The setters store the given references, and each field stays
 * null until it is set, so a reader must handle any of the three being absent.
 */
package com.jaltavan.fcp.bean.event;

import com.jaltavan.fcp.bean.HomePageInfo2Classify;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;

/**
 * @描述: 板块选择之后界面改变通知
 */

public class MainCourseInfo {
    private String adsress;
    private HomePageInfo2Classify info;
    private HomePageInfoRadioInfo homePageInfoRadioInfo;

 public void setAdsress(String adsress){
     this.adsress = adsress;
 }

 public String getAdsress(){
     return adsress;
 }
    public HomePageInfo2Classify getInfo() {
        return info;
    }

    public HomePageInfoRadioInfo getHomePageInfoRadioInfo() {
        return homePageInfoRadioInfo;
    }

    public void setInfo(HomePageInfo2Classify info) {
        this.info = info;
    }

    public void setHomePageInfoRadioInfo(HomePageInfoRadioInfo homePageInfoRadioInfo) {
        this.homePageInfoRadioInfo = homePageInfoRadioInfo;
    }
}
