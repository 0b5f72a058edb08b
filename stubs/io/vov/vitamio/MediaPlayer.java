/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (no registry serves it): hands on to the
 * android.media.MediaPlayer that io.vov.vitamio.widget.VideoView plays with.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /**
     * Sets the playback speed (1.0 is normal). Android's player takes it from API 23 on; before
     * that playback stays at normal speed.
     */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException e) {
                // not in a state that takes a speed, or a speed the player does not support
            }
        }
    }
}
