// Stand-in for ExoPlayer 1.x: the error type of ExoPlayer.Listener.onPlayerError.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
