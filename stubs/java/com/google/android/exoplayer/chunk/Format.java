// Stand-in for ExoPlayer 1.x: the format type of HlsSampleSource.EventListener.
package com.google.android.exoplayer.chunk;

public class Format {
}
