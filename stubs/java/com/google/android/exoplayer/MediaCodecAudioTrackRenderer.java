// Stand-in for ExoPlayer 1.x: the audio renderer the SDK builds; it renders nothing.
package com.google.android.exoplayer;

import com.google.android.exoplayer.hls.HlsSampleSource;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public static final int MSG_SET_VOLUME = 1;

    public MediaCodecAudioTrackRenderer(HlsSampleSource source) {
    }
}
