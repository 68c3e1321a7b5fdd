// Stand-in for the Google IMA SDK v3: where an ad would be drawn.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    /**
     * Ignored here; the IMA SDK plays ads through this player.
     */
    public void setPlayer(VideoAdPlayer player) {
    }

    public void setAdContainer(ViewGroup container) {
    }
}
