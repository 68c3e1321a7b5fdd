/*
 * Declares what a video player must offer: loading a URL from a VideoSource, play, pause, seek and
 * stop, state and buffering queries, release, and listeners for prepared, completion, error and ad
 * events.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Player contract used by DualVideoViewPlayer. seekTo takes seconds.
 */
public interface PlayerControl {

    void play();

    /**
     * Only this method states its unit; the position, duration and buffered values below come from
     * the implementation.
     */
    void seekTo(int seconds);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

    void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener);

    void setAdsListener(AdEventHandler adsListener);

    void load(String videoUrl, VideoSource videoSource);

    void pause();

    void stop();

    int getDuration();

    boolean isPlaying();

    int getCurrentPosition();

    int getBufferedSeconds();

    void release();

    String getVideoUrl();

    boolean isHls();

}
