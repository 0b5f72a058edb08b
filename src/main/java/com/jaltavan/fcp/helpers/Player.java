/*
 * Plays one remote audio item at a time through a single shared MediaPlayer, posting PlayVoice and
 * StopPlayVoice events on EventBus as playback starts or stops. Every load goes through playNet,
 * which resets the player, sets the item's voice URL and prepares asynchronously; the prepared
 * callback then starts playback and seeks to any saved position. A one-second timer signals a
 * Handler, which reads duration and position and passes them to registered IPlayer listeners. The
 * paused, stopped and playPosition fields decide whether pauseOrRestart resumes in place or
 * reloads the source.
 */
package com.jaltavan.fcp.helpers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class Player implements OnCompletionListener, OnBufferingUpdateListener,
        OnPreparedListener {

    private static Player instance;
    private MediaPlayer mediaPlayer;
    /**
     * Set by callIsComing and resumed by callIsDown, or by pauseOrRestart after a stop; 0 means
     * there is nothing to resume.
     */
    private int playPosition;
    private Timer mTimer = new Timer();
    private HomePageInfoRadioInfo currentRadioInfo;

    /**
     * Toggled only by pauseOrRestart, which also returns it; play() and stop() leave it unchanged.
     */
    private boolean paused = true;

    /**
     * True after stop() or callIsComing stopped the player; cleared when a source is loaded again.
     */
    private boolean stopped;

    /**
     * Progress listeners, called on the Handler's thread; addListener skips duplicates.
     */
    private List<IPlayer> iPlayers = new ArrayList<>();

    public interface IPlayer {
        void onProgressChange(int duration,int currentPos);
    }

    private Player() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ticks every 1000 ms from the start for the life of the singleton, on the Timer's own
        // thread.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying() ) {
                // The timer only signals; the Handler is bound to the looper of the thread that
                // first called getInstance, so the player reads and listener calls run there.
                handleProgress.sendEmptyMessage(0);
            }
        }
    };


    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            int duration = mediaPlayer.getDuration();
            int currentPos = mediaPlayer.getCurrentPosition();
            // Skipped while the duration is unavailable or zero, e.g. before the source is
            // prepared.
            if(duration>0){
                for(IPlayer iPlayer : iPlayers){
                    iPlayer.onProgressChange(duration,currentPos);
                }
            }
        }
    };

    public static Player getInstance(){
        if(instance==null){
            instance = new Player();
        }
        return instance;
    }
    public void callIsComing() {
        if (mediaPlayer.isPlaying()) {
            // Saving the position lets callIsDown reload and seek back; stop() rather than pause()
            // means the source has to be prepared again.
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            stopped = true;
        }
    }

    public void seekToPlay(int cent) {
        //根据百分比进行跳转

        int duration = mediaPlayer.getDuration();
        // cent is a percentage: 30 of a 200000 ms track gives 30 * 200000 / 100 = 60000 ms. The
        // int product stays exact only while cent * duration is at most Integer.MAX_VALUE.
        int progress = cent * duration / 100;
        mediaPlayer.seekTo(progress);
    }

    public void callIsDown() {
        // Does nothing unless callIsComing saved a position; clearing it afterwards stops a second
        // call from reloading again.
        if (playPosition > 0) {
            playNet(playPosition);
            playPosition = 0;
        }
    }

    public void play(HomePageInfoRadioInfo radioInfo) {
        //发送一个事件,通知所有订阅者这里播放了一个音频

        LogUtil.e("发送播放音频事件");
        PlayVoice playVoice = new PlayVoice();
        playVoice.setHomePageInfoRadioInfo(radioInfo);
        EventBus.getDefault().post(playVoice);
        // The event goes out before loading starts, and a new item always plays from the
        // beginning.
        playNet(0, radioInfo);
    }

    /**
     * 暂停或者继续播放
     */
    public boolean pauseOrRestart() {
        try {
            // With nothing loaded a toast is shown, a stop event is still posted and true is
            // returned.
            if (currentRadioInfo == null) {
                DialogUtil.showToast(MyApplication.getInstance(), "没有要播放的音频");
                LogUtil.e("发送停止播放音频事件");
                EventBus.getDefault().post(new StopPlayVoice());
                return true;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                LogUtil.e("发送停止播放音频事件");
                EventBus.getDefault().post(new StopPlayVoice());
                paused = true;
            } else {
                // If nothing is playing and paused is false, for example after a resume followed
                // by stop(), the call does nothing and returns false.
                if (paused) {
                    // A stopped player must be reloaded: playNet seeks to playPosition once
                    // prepared, which is non-zero only if callIsComing saved one that callIsDown
                    // has not used, so after stop() it restarts from zero.
                    if (stopped) {
                        playNet(playPosition);
                        playPosition = 0;
                    } else {
                        mediaPlayer.start();
                    }
                    LogUtil.e("发送播放音频事件");
                    PlayVoice playVoice = new PlayVoice();
                    playVoice.setHomePageInfoRadioInfo(currentRadioInfo);
                    EventBus.getDefault().post(playVoice);
                    paused = false;
                }
            }
        }catch (Exception e){
            LogUtil.e("",e);
        }
        return paused;
    }

    public boolean isPlaying() {
        return currentRadioInfo != null && mediaPlayer.isPlaying();
    }

    /**
     * 快进
     */
    public void forward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            currentPosition += 5 * 1000;
            mediaPlayer.seekTo(currentPosition);

        }
        // Sent even when nothing is playing; the Handler ignores the message code and reads the
        // player directly.
        handleProgress.sendEmptyMessage(1);
    }

    /**
     * 后退
     */
    public void backward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Clamped at zero: 3000 ms becomes 0, 12000 ms becomes 7000 ms.
            if (currentPosition > 5 * 1000) {
                currentPosition -= 5 * 1000;

            } else {
                currentPosition = 0;
            }
            mediaPlayer.seekTo(currentPosition);

        }
        handleProgress.sendEmptyMessage(1);
    }

    public void stop(){
        try{
            LogUtil.e("发送停止播放音频事件");
            // The stop event is posted even if nothing was playing; stopped is set only when
            // playback was really stopped, so a paused player stays resumable with start().
            EventBus.getDefault().post(new StopPlayVoice());
            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                stopped = true;
            }
        }catch (Exception e){
            LogUtil.e("",e);
        }
    }


    public void addListener(IPlayer iPlayer){
        if(!iPlayers.contains(iPlayer)){
            iPlayers.add(iPlayer);
        }

    }
    public void removeListener(IPlayer iPlayer){
        if(iPlayers.contains(iPlayer)){
            iPlayers.remove(iPlayer);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.e("onCompletion");
    }

    /**
     * Active only until the first playNet installs a MyPreparedListener; it starts playback with
     * no seek.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.e("onPrepared");
        /*
         * 通过onPrepared播放
         */
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    private void playNet(int playPosition) {
        if (currentRadioInfo != null) {
            playNet(playPosition, currentRadioInfo);
        }
    }

    /**
     * Carries one load's resume position into the asynchronous prepare callback; playback starts
     * first, then seeks if the position is above 0.
     */
    private final class MyPreparedListener implements OnPreparedListener {
        private int playPosition;

        public MyPreparedListener(int playPosition) {
            this.playPosition = playPosition;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
            if (playPosition > 0) {
                mediaPlayer.seekTo(playPosition);
            }
        }

    }
    public HomePageInfoRadioInfo getCurUrl(){
        return currentRadioInfo;
    }
    public HomePageInfoRadioInfo getCurPlayingUrl() {
        if(currentRadioInfo != null){
            return currentRadioInfo;
        }
        return null;
    }

    /**
     * currentRadioInfo is set first, so even a failed load leaves it pointing at the new item.
     * reset must come before setDataSource, and prepareAsync() returns before the source is ready.
     */
    private void playNet(int playPosition, HomePageInfoRadioInfo radioInfo) {
        try {
            currentRadioInfo = radioInfo;
            stopped = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(
                    Contact.getVoiceUrl(currentRadioInfo.getFile_path()));
            // Any exception in this sequence is printed and swallowed, leaving currentRadioInfo
            // set and stopped false.
            mediaPlayer.setOnPreparedListener(new MyPreparedListener(
                    playPosition));// 注册一个监听器
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
