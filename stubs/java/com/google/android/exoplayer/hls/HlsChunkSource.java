// Stand-in for ExoPlayer 1.x: the chunk source the SDK subclasses; no chunk is ever loaded.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class HlsChunkSource {
    public HlsChunkSource(DefaultUriDataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int mode) {
    }

    /**
     * Leaves out.chunk as it was; ExoPlayer puts the next chunk to load there.
     */
    public void getChunkOperation(TsChunk previousTsChunk, long seekPositionUs, long playbackPositionUs,
            ChunkOperationHolder out) {
    }
}
