// Stand-in for the Google IMA SDK v3: the content progress the SDK reports.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
