// Stand-in for ExoPlayer 1.x: what ExoPlayer.prepare takes and sends messages to.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
