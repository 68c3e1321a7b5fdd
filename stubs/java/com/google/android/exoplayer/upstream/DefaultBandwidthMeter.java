// Stand-in for ExoPlayer 1.x: the bandwidth meter the SDK builds.
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter {
}
