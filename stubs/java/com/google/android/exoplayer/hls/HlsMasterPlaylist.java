// Stand-in for ExoPlayer 1.x: an HLS master playlist and its variants.
package com.google.android.exoplayer.hls;

import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Variant> variants;

    HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri, 0);
        this.variants = variants;
    }
}
