/*
 * Vitamio media controller whose only addition is setVideoName, which shows the given name as the
 * title of the activity passed to the constructor.
 */
package com.jaltavan.fcp.adapter;

import android.app.Activity;
import android.content.Context;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放的控制条：视频名称显示为播放界面的标题。
 */
public class CustomMediaController extends MediaController {

    private Activity mActivity;

    public CustomMediaController(Context context, VideoView videoView, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    public void setVideoName(String name) {
        mActivity.setTitle(name);
    }
}
