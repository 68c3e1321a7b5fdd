// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which is not served: the members the
// SDK's LivePlayer calls. The player decodes nothing; it reports PREPARING then READY once prepared
// and counts the position from the clock while it plays. A live stream has no duration.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(Listener listener);

    void sendMessage(TrackRenderer component, int messageType, Object message);

    void blockingSendMessage(TrackRenderer component, int messageType, Object message);

    void release();

    void seekTo(long positionMs);

    long getDuration();

    long getCurrentPosition();

    int getPlaybackState();

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ClockPlayer();
        }
    }
}

/** Listeners hear of state changes on the main thread, after the call that made them. */
final class ClockPlayer implements ExoPlayer {
    /**
     * Always the main looper; ExoPlayer 1.x posts to the looper of the thread that built it, when
     * there is one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private long playingSince;

    private boolean playing() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(final int newState) {
        positionMs = getCurrentPosition();
        state = newState;
        playingSince = SystemClock.uptimeMillis();
        final boolean play = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) listener.onPlayerStateChanged(play, newState);
            }
        });
    }

    /**
     * Jumps straight to READY; ExoPlayer reaches it only after the renderers are prepared and have
     * media buffered.
     */
    @Override
    public void prepare(TrackRenderer... renderers) {
        setState(STATE_PREPARING);
        setState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Dropped, as is the blocking form; ExoPlayer hands the message to the renderer, such as a
     * surface or volume change.
     */
    @Override
    public void sendMessage(TrackRenderer component, int messageType, Object message) {
    }

    @Override
    public void blockingSendMessage(TrackRenderer component, int messageType, Object message) {
    }

    @Override
    public void release() {
        playWhenReady = false;
        state = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        playingSince = SystemClock.uptimeMillis();
    }

    @Override
    public long getDuration() {
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs + (playing() ? SystemClock.uptimeMillis() - playingSince : 0);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }
}
