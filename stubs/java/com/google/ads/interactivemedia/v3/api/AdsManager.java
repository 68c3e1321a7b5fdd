// Stand-in for the Google IMA SDK v3: start() reports STARTED, the three quartiles and COMPLETED,
// each on the main thread; destroy() ends the reports.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<AdEvent.AdEventListener>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void init() {
    }

    /**
     * Posts all five events at once with nothing played; the IMA SDK spaces them over the ad's
     * playback.
     */
    public void start() {
        for (final AdEvent.AdEventType type : AdEvent.AdEventType.values()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(eventListeners)) listener.onAdEvent(new AdEvent(type));
                }
            });
        }
    }

    public void destroy() {
        eventListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
    }

    public void pause() {
    }
}
