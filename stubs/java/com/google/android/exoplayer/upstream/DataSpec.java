// Stand-in for ExoPlayer 1.x: where a chunk is read from.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public class DataSpec {
    public Uri uri;
}
