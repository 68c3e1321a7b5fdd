/*
 * Guards a LivePlayer so that video code keeps working when the player library is missing. If
 * construction throws NoClassDefFoundError or ClassCastException, player stays null and each
 * method becomes a no-op or returns 0, null or false. isAvailable reports which case applies.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoPlayer {

    protected LivePlayer player;

    public VideoPlayer(VideoView videoView, String videoUrl) {
        try {
            this.player = new LivePlayer(videoView, videoUrl);
        } catch (NoClassDefFoundError | ClassCastException ignored) {
            VtnLog.logTrace("EXOPLAYER UNAVAILABLE");
        }
    }

    public void seekTo(int seconds) {
        if (player != null) player.seekLive(seconds);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (player != null) player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (player != null) player.setOnErrorListener(listener);
        // With no player, the error listener is called at once with a null player and zero codes,
        // so callers reach their error path instead of waiting for an event that cannot come.
        if (player == null && listener != null) listener.onError(null, 0, 0);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        if (player != null) player.setOnPreparedListener(listener);
    }

    public void setMuted(boolean muted) {
        if (player != null) player.setPlayInBackground(muted);
    }

    public boolean isAvailable() {
        return (player != null);
    }

    public String getUrl() {
        return (player != null ? player.getVideoUrl() : null);
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void start() {
        if (player != null) player.start();
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public int getDuration() {
        return (player != null ? player.getLiveDuration() : 0);
    }

    public boolean isPlaying() {
        return (player != null && player.isPlaying());
    }

    public int getCurrentPosition() {
        return (player != null ? player.getPositionSeconds() : 0);
    }

    public int getBufferedSeconds() {
        return (player != null ? player.getBufferedPositionSeconds() : 0);
    }

    public void release() {
        if (player != null) player.destroy();
    }
}
