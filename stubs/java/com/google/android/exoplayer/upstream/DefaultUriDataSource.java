// Stand-in for ExoPlayer 1.x: the data source the SDK builds (ManifestFetcher reads over HTTP).
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource {
    public DefaultUriDataSource(Context context, String userAgent) {
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter listener, String userAgent) {
    }
}
