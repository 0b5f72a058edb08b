/*
 * Plays a list of audio items passed in through the intent, driving the shared Player singleton.
 * It mirrors the player's state in the title, description, seek bar, play/pause icon and a track
 * list that can be shown or hidden. voicePosition tracks the current item, so the previous and
 * next buttons and picks from the list stay in step. Player callbacks push progress into the seek
 * bar, and EventBus play/stop events, delivered on the main thread, switch the icon; both
 * registrations are made in onCreate and removed in onDestroy. onCreate and onResume resync the
 * icon and the list's playing marks with what Player reports.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.AudioListAdapter;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.jaltavan.fcp.bean.event.VedioStopVoice;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.utils.LogUtil;

import java.util.ArrayList;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicePlayerActivity extends BaseActivity implements View.OnClickListener, Player.IPlayer, AudioListAdapter.IAudioListAdapterOnClickListener {

    public static final String VOICES = "VOICES";
    public static final String VOICE_POSITION = "VOICE_POSITION";

    /**
     * Packs the voice list as a serializable extra along with the start index, then launches this
     * activity from the given context; onCreate reads both back under the same keys.
     */
    public void getInstance(Context mConext, ArrayList<HomePageInfoRadioInfo> voices, int position) {
        Intent intent = new Intent(mConext, VoicePlayerActivity.class);
        intent.putExtra(VOICES, voices);
        intent.putExtra(VOICE_POSITION, position);
        mConext.startActivity(intent);
    }

    private TextView layout_daohanglan_title;
    private TextView layout_daohanglan_right;
    private TextView activity_voice_player_desc;
    private SeekBar activity_voice_player_sb;
    private ImageView activity_voice_player_start_or_stop;
    private ListView activity_voice_player_lv;

    private ArrayList<HomePageInfoRadioInfo> voices;
    private AudioListAdapter mAdapter;
    /**
     * Index into voices of the item being shown; it is moved by the previous/next buttons and by
     * picks from the list.
     */
    private int voicePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            voices = (ArrayList<HomePageInfoRadioInfo>) getIntent().getSerializableExtra(VOICES);
            // Defaults to the first item when no index is passed.
            voicePosition = getIntent().getIntExtra(VOICE_POSITION, 0);

            // A null or empty list closes the screen before any listener is registered.
            if (voices == null || voices.size() == 0) {
                DialogUtil.showToast(VoicePlayerActivity.this, "传递数据错误");
                finish();
                return;
            }

            EventBus.getDefault().register(this);

            initView();

            initEvent();

            // Registering with Player lets it call back into this activity, including
            // onProgressChange; onDestroy removes the listener again.
            Player.getInstance().addListener(this);
            LogUtil.e("voiceplayeractivity", voices.get(voicePosition).toString());
            // An index past the end of the list throws here; the catch below logs it and the rest
            // of the setup is skipped.
            refreshView(voices.get(voicePosition));

            refreshStartedPosition();
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * Resyncs on return, since playback may have changed while another screen was in front.
     */
    protected void onResume() {
        super.onResume();

        refreshStartedPosition();
    }

    private void refreshStartedPosition() {
        try {
            // The icon shows the action on offer: pause while playing, play otherwise.
            if (Player.getInstance().isPlaying()) {
                activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_pause_normal);
            } else {
                activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_play_normal);
            }

            HomePageInfoRadioInfo hriri = Player.getInstance().getCurPlayingUrl();
            // Entries are compared by file path. Empty paths never match, and only the first
            // match is flagged as playing.
            boolean found = false;
            // For example, paths "a", "", "a" with the player on "a" mark only the first entry. A
            // null current item throws as soon as an entry with a non-empty path is compared, and
            // the catch then skips the adapter update.
            for (HomePageInfoRadioInfo homePageInfoRadioInfo : voices) {
                if (!found && !TextUtils.isEmpty(homePageInfoRadioInfo.getFile_path()) && homePageInfoRadioInfo.getFile_path().equals(hriri.getFile_path())) {
                    homePageInfoRadioInfo.setPlaying(true);
                    found = true;
                    continue;
                }
                homePageInfoRadioInfo.setPlaying(false);
            }

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Player.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        setContentView(R.layout.activity_voice_player);

        layout_daohanglan_title = (TextView) findViewById(R.id.layout_daohanglan_title);

        layout_daohanglan_right = (TextView) findViewById(R.id.layout_daohanglan_right);
        // The right-hand title text becomes a button that shows or hides the track list.
        layout_daohanglan_right.setTextColor(getResources().getColor(R.color.blue_color));
        layout_daohanglan_right.setText("列表");

        activity_voice_player_desc = (TextView) findViewById(R.id.activity_voice_player_desc);
        // Lets a long introduction scroll inside the text view.
        activity_voice_player_desc.setMovementMethod(new ScrollingMovementMethod());

        activity_voice_player_sb = (SeekBar) findViewById(R.id.activity_voice_player_sb);

        activity_voice_player_start_or_stop = (ImageView) findViewById(R.id.activity_voice_player_start_or_stop);

        activity_voice_player_lv = (ListView) findViewById(R.id.activity_voice_player_lv);

        mAdapter = new AudioListAdapter(this, voices, 0, null);
        activity_voice_player_lv.setAdapter(mAdapter);
        // The adapter reports picks back to this activity through onStartClicked and
        // onStopClicked.
        mAdapter.setIAudioListAdapterOnClickListener(this);
    }

    private void initEvent() {

        activity_voice_player_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the user lets go of the thumb, not on every progress change. The raw
            // progress is passed on, and onProgressChange writes that value as a percentage from 0
            // to 100.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int position = seekBar.getProgress();
                LogUtil.e("playerVoice", "" + position);
                Player.getInstance().seekToPlay(position);
            }
        });

        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.layout_daohanglan_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity_voice_player_lv.getVisibility() == View.VISIBLE) {
                    activity_voice_player_lv.setVisibility(View.GONE);
                } else {
                    activity_voice_player_lv.setVisibility(View.VISIBLE);
                }
            }
        });

        // All five playback buttons are handled in onClick below.
        findViewById(R.id.activity_voice_player_start_or_stop).setOnClickListener(this);

        findViewById(R.id.activity_voice_player_pre).setOnClickListener(this);
        findViewById(R.id.activity_voice_player_next).setOnClickListener(this);

        findViewById(R.id.activity_voice_player_forward).setOnClickListener(this);
        findViewById(R.id.activity_voice_player_backward).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_voice_player_start_or_stop:
                try {
                    // A true result from pauseOrRestart is taken to mean playback is now paused,
                    // so the play icon is shown; false shows the pause icon.
                    if (Player.getInstance().pauseOrRestart()) {
                        activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_play_normal);
                    } else {
                        activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_pause_normal);
                    }
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
                break;

            case R.id.activity_voice_player_backward:
                Player.getInstance().backward();
                break;

            case R.id.activity_voice_player_pre:
                try {
                    // At the first item the button does nothing; otherwise the adapter starts the
                    // previous entry.
                    if (voicePosition > 0) {
                        voicePosition--;
                        mAdapter.start(voicePosition);
                    }
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
                break;

            case R.id.activity_voice_player_next:
                try {
                    // With three items, position 2 is the last, so next does nothing there; from
                    // position 1 it moves to 2.
                    if (voicePosition < (voices.size() - 1)) {
                        voicePosition++;
                        mAdapter.start(voicePosition);
                    }
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
                break;

            case R.id.activity_voice_player_forward:
                Player.getInstance().forward();
                break;
        }
    }

    @Override
    public void onProgressChange(int totalDuration, int currentPlayDuration) {
        // For example, 50000 of 200000 gives 0.25 and progress 25. A zero total with zero played
        // gives 0/0, which is NaN and casts to 0. A zero total after some time has played gives
        // infinity, which casts to Integer.MAX_VALUE and is clamped by the seek bar.
        float r = ((float) currentPlayDuration) / totalDuration;
        activity_voice_player_sb.setProgress((int) (100 * r));
    }

    @Override
    public void onStartClicked(HomePageInfoRadioInfo bean) {
        // Hides the track list once a pick is made.
        activity_voice_player_lv.setVisibility(View.GONE);

        com.elnovik.ptm.utils.LogUtil.e("播放音频：" + Contact.getVoiceUrl(bean.getFile_path()));
        // indexOf relies on the item's equals. If the bean is not found, voicePosition keeps its
        // old value, so previous and next carry on from there.
        int index = voices.indexOf(bean);
        if (index >= 0) {
            voicePosition = index;
        }
        Player.getInstance().play(bean);

        refreshView(bean);
    }

    /**
     * Sets the description and title for the given item; a null item throws, is only logged, and
     * leaves the old texts in place.
     */
    private void refreshView(HomePageInfoRadioInfo bean) {
        try {
            LogUtil.e("voiceplayeractivity", bean.getIntroduction());
            activity_voice_player_desc.setText(bean.getIntroduction());

            layout_daohanglan_title.setText(bean.getShowName());
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    @Override
    public void onStopClicked() {
        try {
            // Hides the list before stopping; the icon is not changed here.
            activity_voice_player_lv.setVisibility(View.GONE);

            Player.getInstance().stop();
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * Runs on the main thread, so the icon can be set directly; a play event shows the pause icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(PlayVoice playVoice) {
        try {
            com.elnovik.ptm.utils.LogUtil.e("接收到播放音频事件");
            activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_pause_normal);
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPlay(StopPlayVoice stopPlayVoice) {
        try {
            com.elnovik.ptm.utils.LogUtil.e("接收到停止播放音频事件");
            activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_play_normal);
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * On this event the audio is stopped only if Player reports it is playing, and the icon is
     * reset to play before the stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StopVoice(VedioStopVoice event) {
        if (Player.getInstance().isPlaying()) {
            activity_voice_player_start_or_stop.setImageResource(R.drawable.player_btn_play_normal);
            Player.getInstance().stop();
        }
    }
}
