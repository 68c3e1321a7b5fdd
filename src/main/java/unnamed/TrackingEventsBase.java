/*
 * Takes the URL lists of twenty named event types from a MediaBase at construction, each under a
 * lowercase key. The lists come straight from getEvents, so a type present in the media shares its
 * list and sees later addEvent calls for that type. A type absent at construction gets a detached
 * empty list that stays empty.
 */
package unnamed;

import java.util.List;

public abstract class TrackingEventsBase {
    protected final List<String> abortEvents;
    protected final List<String> autoplayEvents;
    protected final List<String> completeEvents;
    protected final List<String> errorEvents;
    protected final List<String> firstQuartileEvents;
    protected final List<String> loadTimeEvents;
    protected final List<String> midpointEvents;
    protected final List<String> onReplayEvents;
    protected final List<String> onTouchEvents;
    protected final List<String> playClickedEvents;
    protected final List<String> replayEvents;
    protected final List<String> stalledEvents;
    protected final List<String> startEvents;
    protected final List<String> thirdQuartileEvents;
    protected final List<String> viewedEvents;
    protected final List<String> waitingEvents;
    protected final List<String> pauseEvents;
    protected final List<String> resumeEvents;
    protected final List<String> fullscreenEvents;
    protected final List<String> exitFullscreenEvents;

    public TrackingEventsBase(final MediaBase media) {
        // Lookup is an exact HashMap match, so an event parsed as "firstQuartile" would not be
        // found under "firstquartile".
        abortEvents = media.getEvents("abort");
        autoplayEvents = media.getEvents("autoplay");
        completeEvents = media.getEvents("complete");
        errorEvents = media.getEvents("error");
        firstQuartileEvents = media.getEvents("firstquartile");
        loadTimeEvents = media.getEvents("loadtime");
        midpointEvents = media.getEvents("midpoint");
        onReplayEvents = media.getEvents("onreplay");
        onTouchEvents = media.getEvents("ontouch");
        playClickedEvents = media.getEvents("playclicked");
        replayEvents = media.getEvents("replay");
        stalledEvents = media.getEvents("stalled");
        startEvents = media.getEvents("start");
        thirdQuartileEvents = media.getEvents("thirdquartile");
        viewedEvents = media.getEvents("viewed");
        waitingEvents = media.getEvents("waiting");
        pauseEvents = media.getEvents("pause");
        resumeEvents = media.getEvents("resume");
        fullscreenEvents = media.getEvents("fullscreen");
        exitFullscreenEvents = media.getEvents("exitfullscreen");
    }
}
