// Stand-in for ExoPlayer 1.x: the buffer allocator the SDK builds.
package com.google.android.exoplayer.upstream;

public class DefaultAllocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}
