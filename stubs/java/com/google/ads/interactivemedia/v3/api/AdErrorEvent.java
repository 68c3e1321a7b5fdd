// Stand-in for the Google IMA SDK v3: an ad error; the stand-in raises none.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
