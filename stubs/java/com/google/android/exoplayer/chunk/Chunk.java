// Stand-in for ExoPlayer 1.x: a loadable chunk (type 1 is media).
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.upstream.DataSpec;

public abstract class Chunk {
    public int type;
    public DataSpec dataSpec;
}
