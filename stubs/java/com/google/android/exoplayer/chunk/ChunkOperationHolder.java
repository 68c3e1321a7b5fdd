// Stand-in for ExoPlayer 1.x: the next chunk chosen by a chunk source.
package com.google.android.exoplayer.chunk;

public class ChunkOperationHolder {
    public Chunk chunk;
}
