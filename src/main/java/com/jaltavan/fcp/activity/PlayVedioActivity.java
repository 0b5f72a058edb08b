/*
 * Plays one video whose address and title arrive as intent extras, using a SuperPlayer view plus
 * three image buttons for skipping back, toggling play and skipping forward. onCreate reads the
 * extras, binds the buttons, then configures and starts the player, and afterwards posts a
 * VedioStopVoice event on the default EventBus. The activity's pause, resume, destroy and
 * configuration callbacks and the back key are forwarded to the player. The player's
 * network-change callbacks only show toasts.
 */
package com.jaltavan.fcp.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.event.VedioStopVoice;
import com.superplayer.library.SuperPlayer;

import org.greenrobot.eventbus.EventBus;

public class PlayVedioActivity extends AppCompatActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener {

    /**
     * Bound in initPlayer; the lifecycle forwards and onClick all act on this one instance.
     */
    private SuperPlayer player;
    /**
     * Both keys are read in initData with getStringExtra, so a caller must put String extras under
     * these exact names.
     */
    public static final String VEDIO_URL ="VEDIO_URL";//跳转播放音频所携带的Key
    public static final String VEDIO_TITLE ="VEDIO_TITLE";//跳转播放音频所携带的Key
    private String mVedioUrl;
    private String mVedioTitle;
    private ImageView mBackward;
    private ImageView mPause;
    private ImageView mForward;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The three init steps run in this order because initPlayer reads mVedioUrl and
        // mVedioTitle set by initData and attaches click listeners to the buttons found by
        // initView; swapping them would play with a null address or throw on a null button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        initData();
        initView();
        initPlayer();
        if (player != null) {
            // Posted only after play has been called on the player, so subscribers hear of it once
            // this video has been handed its address.
            EventBus.getDefault().post(new VedioStopVoice());
        }
    }

    private void initView() {
        mBackward = (ImageView) findViewById(R.id.activity_voice_player_backward);
        mPause = (ImageView) findViewById(R.id.activity_voice_player_start_or_stop);
        mForward = (ImageView) findViewById(R.id.activity_voice_player_forward);
    }

    private void initData() {
        mVedioUrl = getIntent().getStringExtra(VEDIO_URL);
        mVedioTitle = getIntent().getStringExtra(VEDIO_TITLE);
        // An empty or missing address only shows a toast; the activity keeps going, and initPlayer
        // then passes null to play instead of building an address.
        if(TextUtils.isEmpty(mVedioUrl)){
            Toast.makeText(this, "数据传递错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        // Each builder call returns the player, so network listening, callbacks, title and the
        // start of playback form one chain on the same instance.
        player.setNetChangeListener(true)//设置监听手机网络的变化
                .setOnNetChangeListener(this)//实现网络变化的回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                })
                .setTitle(mVedioTitle)
                .play(TextUtils.isEmpty(mVedioUrl) ? null : Contact.getVoiceUrl(mVedioUrl));

        // Button listeners are set only here, after the player is bound, because onClick
        // dereferences player without a null check.
        player.setScaleType("fitXY");
        mBackward.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mForward.setOnClickListener(this);
    }

    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; only when there is no player, or it reports that it
        // did not consume the key, does the default behaviour run.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_voice_player_backward) {
            // Skips back ten seconds only when more than ten whole seconds have played; integer
            // division means 10900 ms gives 10 and is ignored, while 25000 ms gives 25 and seeks
            // to 15000 ms.
            if (this.player.getCurrentPosition() / 1000 > 10) {
                this.player.seekTo(this.player.getCurrentPosition() - 10 * 1000, true);
            }
        } else if (v.getId() == R.id.activity_voice_player_start_or_stop) {
            // The icon shows what the next tap will do: after pausing it shows play, and before
            // starting it shows pause.
            if (this.player.isPlaying()) {
                this.player.onPause();
                mPause.setImageResource(R.drawable.player_btn_play_normal);
            } else {
                mPause.setImageResource(R.drawable.player_btn_pause_normal);
                this.player.start();
            }
        } else if (v.getId() == R.id.activity_voice_player_forward) {
            // Skips forward only while more than ten seconds remain: with a 60000 ms duration,
            // 45000 ms seeks to 55000 ms, but 50000 ms or later does nothing, so a seek never
            // passes the end.
            if (this.player.getCurrentPosition() < this.player.getDuration() - 10 * 1000) {
                this.player.seekTo(this.player.getCurrentPosition() + 10 * 1000, true);
            }
        }
    }
}
