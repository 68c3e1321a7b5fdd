// Stand-in for ExoPlayer 1.x: the load control the SDK builds.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl {
    public DefaultLoadControl(DefaultAllocator allocator) {
    }
}
