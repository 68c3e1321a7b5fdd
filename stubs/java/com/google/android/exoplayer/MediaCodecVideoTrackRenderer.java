// Stand-in for ExoPlayer 1.x: the video renderer the SDK builds; it renders nothing.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.hls.HlsSampleSource;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public MediaCodecVideoTrackRenderer(Context context, HlsSampleSource source, int videoScalingMode) {
    }
}
