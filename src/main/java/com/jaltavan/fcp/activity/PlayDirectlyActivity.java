/*
 * Plays one video with Vitamio and resumes it from a position saved in preferences. onCreate
 * builds the player only when the Vitamio library check passes and the VEDIO_URL extra is
 * non-empty. The URL is passed through Contact.getVoiceUrl before being parsed as a URI, and
 * VEDIO_TITLE labels the media controller. onPause stores the current position under the
 * "progress" key, and the next launch seeks there. The key is the same for every URL. onDestroy
 * stops playback.
 */
package com.jaltavan.fcp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.CustomMediaController;
import com.jaltavan.fcp.utils.SharedPreferenceUtils;
import com.elnovik.ptm.utils.LogUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class PlayDirectlyActivity extends AppCompatActivity implements View.OnClickListener{
    private VideoView vitamio_videoview;
    /**
     * Extra keys for the video path and title.
     */
    public static final String VEDIO_URL = "VEDIO_URL";
    public static final String VEDIO_TITLE = "VEDIO_TITLE";
    private String mVedioUrl;
    private String mVedioTitle;
    private CustomMediaController mCustomMediaController;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the library check fails, no layout is set and vitamio_videoview stays null. onPause
        // and onDestroy check for that null.
        if (LibsChecker.checkVitamioLibs(this)) {
            setContentView(R.layout.activity_directly_play);
            // 准备语音组件
            Vitamio.initialize(this);
            mVedioUrl = getIntent().getStringExtra(VEDIO_URL);
            mVedioTitle = getIntent().getStringExtra(VEDIO_TITLE);
            if (TextUtils.isEmpty(mVedioUrl)) {
                // With a missing or empty URL only a toast is shown. The activity stays open
                // without a player.
                Toast.makeText(this, "数据传递错误", Toast.LENGTH_SHORT).show();
            }else {
                LogUtil.e("视频播放地址为 ： " +  Contact.getVoiceUrl(mVedioUrl));
                vitamio_videoview = ((VideoView) findViewById(R.id.vitamio_videoview));
                mCustomMediaController = new CustomMediaController(this, vitamio_videoview, this);
                //设置标题
                mCustomMediaController.setVideoName(mVedioTitle);
                vitamio_videoview.setVideoURI(Uri.parse(Contact.getVoiceUrl(mVedioUrl)));
                vitamio_videoview.setMediaController(mCustomMediaController);
                vitamio_videoview.requestFocus();
                vitamio_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Once prepared, speed is set to normal (1.0) and playback starts.
                        mp.setPlaybackSpeed(1.0f);
                        //开始播放视频
                        vitamio_videoview.start();
                    }
                });
                vitamio_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                vitamio_videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false reports the error as not handled by this listener.
                        return false;
                    }
                });
                Long positionLong = 0l;
                // Falls back to 0 when no position has been saved yet, so a first launch starts
                // from the beginning.
                long progress = SharedPreferenceUtils.getLong(this, "progress", positionLong);
                vitamio_videoview.seekTo(progress);
                vitamio_videoview.start();
            }

        }
    }

    @Override
    public void onClick(View v) {
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 未初始化播放器时（库检查失败或地址为空）没有进度可保存
        if (vitamio_videoview != null) {
            // Each pause overwrites the single saved position.
            SharedPreferenceUtils.put(this,"progress",vitamio_videoview.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        if (vitamio_videoview != null) {
            // Playback is stopped before the activity's own teardown in super.onDestroy.
            vitamio_videoview.stopPlayback();
        }
        super.onDestroy();
    }
}
