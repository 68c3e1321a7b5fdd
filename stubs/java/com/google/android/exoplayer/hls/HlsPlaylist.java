// Stand-in for ExoPlayer 1.x: a parsed HLS playlist (type 0 master, 1 media).
package com.google.android.exoplayer.hls;

public class HlsPlaylist {
    public final String baseUri;
    public final int type;

    HlsPlaylist(String baseUri, int type) {
        this.baseUri = baseUri;
        this.type = type;
    }
}
