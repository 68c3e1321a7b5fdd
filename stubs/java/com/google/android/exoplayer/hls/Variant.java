// Stand-in for ExoPlayer 1.x: one variant stream of a master playlist.
package com.google.android.exoplayer.hls;

public final class Variant {
    public final String url;

    Variant(String url) {
        this.url = url;
    }
}
