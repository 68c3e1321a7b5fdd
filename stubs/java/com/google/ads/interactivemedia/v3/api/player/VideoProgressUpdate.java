// Stand-in for the Google IMA SDK v3: a position and duration in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    /**
     * Both values are dropped, unlike the IMA class, which keeps them.
     */
    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
    }
}
