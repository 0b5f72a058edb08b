/*
 * Wraps a single HomePageInfoRadioInfo behind a getter and setter; the setter keeps the passed
 * reference, and the getter returns null until the setter has been called.
 */
package com.jaltavan.fcp.bean.event;

import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;

/**
 * 描述：当FragmentStudyMine & StudyMineAdapter点击listview播放语音音频
 * 所以MainHome activity接受这条消息
 * 然后让FragmentAudio显示线型时间进度条。
 */

public class PlayVoice {
    private HomePageInfoRadioInfo homePageInfoRadioInfo;

    public HomePageInfoRadioInfo getHomePageInfoRadioInfo() {
        return homePageInfoRadioInfo;
    }

    public void setHomePageInfoRadioInfo(HomePageInfoRadioInfo homePageInfoRadioInfo) {
        this.homePageInfoRadioInfo = homePageInfoRadioInfo;
    }
}
