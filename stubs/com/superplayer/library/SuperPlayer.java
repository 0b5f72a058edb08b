/*
 * Stand-in for com.superplayer.library.SuperPlayer (no registry serves it): a frame with a title
 * line over android.widget.VideoView, which does the playing. It reports prepared, completion,
 * info and error to the caller's listeners and, when asked, the network changes it hears of.
 * Positions are in milliseconds.
 */
package com.superplayer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The library's player has a full-screen mode and its own control bar; this stub has neither and
 * plays through the platform VideoView.
 */
public class SuperPlayer extends FrameLayout {

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private final VideoView videoView;
    private final TextView titleView;
    private OnNetChangeListener onNetChangeListener;
    private OnErrorListener onErrorListener;
    private BroadcastReceiver netReceiver;
    private boolean connected;
    private boolean fitXY;
    private boolean playingBeforePause;

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (fitXY) {
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                            getDefaultSize(0, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    /**
     * With true the player listens for network changes and reports them to the
     * OnNetChangeListener until onDestroy.
     */
    public SuperPlayer setNetChangeListener(boolean watch) {
        if (watch && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reportNetwork();
                }
            };
            getContext().registerReceiver(netReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!watch && netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        return this;
    }

    private void reportNetwork() {
        if (onNetChangeListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (connected) {
                onNetChangeListener.onDisConnect();
            } else {
                onNetChangeListener.onNoAvailable();
            }
            connected = false;
        } else {
            connected = true;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                onNetChangeListener.onWifi();
            } else {
                onNetChangeListener.onMobile();
            }
        }
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        onNetChangeListener = listener;
        return this;
    }

    public SuperPlayer onPrepared(final OnPreparedListener listener) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        return this;
    }

    public SuperPlayer onComplete(final Runnable callback) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        return this;
    }

    public SuperPlayer onInfo(final OnInfoListener listener) {
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                return true;
            }
        });
        return this;
    }

    /**
     * The error goes to the listener only; Android's own error dialog is not shown.
     */
    public SuperPlayer onError(OnErrorListener listener) {
        onErrorListener = listener;
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onErrorListener != null) {
                    onErrorListener.onError(what, extra);
                }
                return true;
            }
        });
        return this;
    }

    public SuperPlayer setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Opens url and starts playing as soon as it is prepared. An empty url is reported as an
     * error.
     */
    public SuperPlayer play(String url) {
        if (TextUtils.isEmpty(url)) {
            if (onErrorListener != null) {
                onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return this;
        }
        videoView.setVideoPath(url);
        videoView.start();
        return this;
    }

    /**
     * "fitXY" stretches the picture over the whole player; anything else keeps its proportions.
     */
    public SuperPlayer setScaleType(String scaleType) {
        fitXY = "fitXY".equals(scaleType);
        videoView.requestLayout();
        return this;
    }

    public void onPause() {
        playingBeforePause = videoView.isPlaying();
        videoView.pause();
    }

    /**
     * Plays on when the last onPause stopped a playing video.
     */
    public void onResume() {
        if (playingBeforePause) {
            videoView.start();
        }
    }

    public void onDestroy() {
        setNetChangeListener(false);
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        videoView.requestLayout();
    }

    /**
     * The player has no full-screen mode to leave, so it never takes the back key.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * showControlView is ignored here because the stub has no control bar to show; only the seek
     * itself is passed on.
     */
    public void seekTo(int msec, boolean showControlView) {
        videoView.seekTo(msec);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void start() {
        videoView.start();
    }
}
