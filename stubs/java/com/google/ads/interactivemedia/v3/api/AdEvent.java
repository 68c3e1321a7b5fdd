// Stand-in for the Google IMA SDK v3: an ad progress event.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    /**
     * Lacks the IMA SDK's LOADED and content pause and resume types.
     */
    public enum AdEventType {
        STARTED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
