// Stand-in for ExoPlayer 1.x: the decoder query failure the SDK catches.
package com.google.android.exoplayer;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
