/*
 * A no-op VideoListener: the ready event from BasePlaybackController's constructor, generic events
 * and completion are all ignored.
 */
package unnamed;

/**
 * Video listener used when the app gives none.
 */
class DefaultVideoListener implements VideoListener {
    @Override
    public void onVtnVideoEvent(String eventName) {
    }

    @Override
    public void onVtnVideoReady(VideoReadyEvent readyEvent) {
    }

    @Override
    public void onVtnVideoPlaybackCompleted() {
    }
}
