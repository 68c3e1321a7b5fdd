// Stand-in for the Google IMA SDK v3: answers each request with a loaded ads manager, on the main
// thread after the call.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /**
     * Ignores the request and always succeeds; the IMA SDK fetches the ad tag and can report an
     * error.
     */
    public void requestAds(AdsRequest request) {
        final AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AdsLoadedListener listener : loadedListeners) listener.onAdsManagerLoaded(event);
            }
        });
    }
}
