// Stand-in for ExoPlayer 1.x: a transport stream media chunk.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Chunk;

public final class TsChunk extends Chunk {
    public int chunkIndex;
    public long startTimeUs;
    public long endTimeUs;
}
