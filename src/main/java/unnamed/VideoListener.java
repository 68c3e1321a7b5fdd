/*
 * Callbacks for named video events, readiness with its event data, and playback completion.
 */
package unnamed;

public interface VideoListener {
    public void onVtnVideoEvent(String eventName);
    public void onVtnVideoReady(VideoReadyEvent readyEvent);
    public void onVtnVideoPlaybackCompleted();
}
