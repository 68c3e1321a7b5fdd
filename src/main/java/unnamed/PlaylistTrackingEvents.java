/*
 * Lets playlist code reach the tracking URL lists, one list per event kind, that
 * TrackingEventsBase keeps for a MediaBase. The constructor does nothing but hand that media to
 * the base class.
 */
package unnamed;

import java.util.List;

/**
 * Getters return the stored lists, so changes reach the media for types that were present. Abort,
 * loadtime, onreplay, ontouch, stalled and waiting lists have no getter here.
 */
public class PlaylistTrackingEvents extends TrackingEventsBase {
    /**
     * The media given here is the one the inherited lists belong to.
     */
    public PlaylistTrackingEvents(MediaBase media) {
        super(media);
    }

    /**
     * Every getter follows this pattern: it returns the inherited field itself with no copy and no
     * null check, so a list the base left null comes back as null.
     */
    public List<String> getAutoplayEvents() {
        return autoplayEvents;
    }

    public List<String> getCompleteEvents() {
        return completeEvents;
    }

    public List<String> getErrorEvents() {
        return errorEvents;
    }

    public List<String> getFirstQuartileEvents() {
        return firstQuartileEvents;
    }

    public List<String> getMidpointEvents() {
        return midpointEvents;
    }

    public List<String> getPlayClickedEvents() {
        return playClickedEvents;
    }

    public List<String> getReplayEvents() {
        return replayEvents;
    }

    public List<String> getStartEvents() {
        return startEvents;
    }

    public List<String> getThirdQuartileEvents() {
        return thirdQuartileEvents;
    }

    public List<String> getViewedEvents() {
        return viewedEvents;
    }

    public List<String> getPauseEvents() {
        return pauseEvents;
    }

    public List<String> getResumeEvents() {
        return resumeEvents;
    }

    public List<String> getFullscreenEvents() {
        return fullscreenEvents;
    }

    public List<String> getExitFullscreenEvents() {
        return exitFullscreenEvents;
    }
}
