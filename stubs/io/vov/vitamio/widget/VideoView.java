/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (no registry serves it): a frame around
 * android.widget.VideoView that hands every call on to it and reports prepared, completion and
 * error through Vitamio's listener types. Positions are in milliseconds.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView videoView;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void setMediaController(android.widget.MediaController controller) {
        videoView.setMediaController(controller);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        // Each callback wraps the platform player in a new Vitamio MediaPlayer, so listeners do
        // not get the same object twice, unlike Vitamio.
        videoView.setOnPreparedListener(listener == null ? null
                : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(new MediaPlayer(mp));
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener == null ? null
                : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener == null ? null
                : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    /**
     * The long position is narrowed to int for the platform VideoView, while Vitamio's own
     * VideoView seeks with the long itself.
     */
    public void seekTo(long msec) {
        videoView.seekTo((int) msec);
    }

    public void start() {
        videoView.start();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
