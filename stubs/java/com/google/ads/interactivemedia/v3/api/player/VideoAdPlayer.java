// Stand-in for the Google IMA SDK v3: the player interface the SDK implements.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onPlay();

        void onVolumeChanged(int volume);

        void onPause();

        void onLoaded();

        void onResume();

        void onEnded();

        void onError();
    }

    void playAd();

    void loadAd(String adUrl);

    void stopAd();

    void pauseAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    int getVolume();

    VideoProgressUpdate getAdProgress();
}
