/*
 * Sends tracking pings for a playback source held in a MediaLoader: ad loaders use URLs from their
 * ad response, and content loaders use the playlist's tracking events. Ad pings are sent only
 * after the loader has responded with a non-null response. Some events are once-only: their key
 * goes into firedEvents, and later calls with the same key are skipped for the life of this
 * tracker, across all loaders. Others, such as clicks, pause, resume and fullscreen, ping on every
 * call. Per-loader flags for quartiles and completion stop progress events from repeating for one
 * loader, and completion needs the third quartile first.
 */
package unnamed;

import com.jalnelin.player.request.MediaLoader;
import com.jalnelin.player.request.MediaLoader.Kind;
import com.jalnelin.player.request.RequestKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class VideoEventTracker {

    /**
     * Keys of once-only events already sent; it is accessed inside synchronized methods on this
     * object.
     */
    private HashSet<String> firedEvents = new HashSet<>();

    /**
     * @param alwaysFire if true - event is sent on every call, otherwise it is sent only once.
     */
    private void trackEvent(boolean alwaysFire, String trackingName, List<String> urls) {
        if (alwaysFire) {
            VtnLog.logInfoTagged("ping", "TAG: " + trackingName);
            sendUrls(urls);
        } else {
            fireOnce(trackingName, urls);
        }
    }

    private synchronized boolean hasFired(String eventName) {
        return firedEvents.contains(eventName);
    }

    /**
     * The check, the record and the ping all happen under one lock, so two threads cannot both
     * send the same key. Returns whether it pinged.
     */
    private synchronized boolean fireOnce(String eventName, List<String> urls) {
        if (!firedEvents.contains(eventName)) {
            VtnLog.logInfoTagged("ping", "FIREING: " + eventName);
            firedEvents.add(eventName);
            NetworkUtils.pingAll(urls);
            return true;
        }

        VtnLog.logInfoTagged("ping", "SKIPPED: " + eventName);

        return false;
    }


    /**
     * @return always true
     */
    private boolean sendUrls(List<String> urls) {
        NetworkUtils.pingAll(urls);
        return true;
    }


    private synchronized void markFired(String eventName) {
        firedEvents.add(eventName);
    }


    public void trackQuartiles(
            int progress,
            MediaLoader loader,
            BasePlaybackController playbackController) {
        boolean isAdSource = loader.kind == Kind.AD;
        boolean isVideoSource = loader.kind == Kind.CONTENT;
        // Thresholds are checked independently, so a jump from 10 straight to 80 percent fires the
        // first quartile, midpoint and third quartile in that order in one call. Each loader flag
        // is set before the ping, so an ad that has not yet responded loses that quartile's ping
        // for good but still sends the controller event.
        if (progress >= 25) {
            if (!loader.firstQuartileFired) {
                loader.firstQuartileFired = true;
                if (isAdSource) {
                    if (loader.responded && loader.response != null)
                        fireOnce("getFirstQuartile", loader.response.getTrackingEvents().getFirstQuartileUrls());
                } else if (isVideoSource) {
                    fireOnce("getFirstquartile", loader.playlist.getTrackingEvents().getFirstQuartileEvents());
                }
                // The controller event is sent for any loader kind when a controller is given,
                // independent of whether a ping went out.
                if (playbackController != null)
                    playbackController.sendEvent(RequestKeys.keyForLoader(loader, "firstQuartile"));
            }
        }
        if (progress >= 50) {
            if (!loader.midpointFired) {
                loader.midpointFired = true;
                if (isAdSource) {
                    if (loader.responded && loader.response != null)
                        fireOnce("getMidpoint", loader.response.getTrackingEvents().getMidpointUrls());
                } else if (isVideoSource) {
                    fireOnce("getMidpoint", loader.playlist.getTrackingEvents().getMidpointEvents());
                }
                if (playbackController != null)
                    playbackController.sendEvent(RequestKeys.keyForLoader(loader, "midpoint"));
            }
        }
        if (progress >= 75) {
            if (!loader.thirdQuartileFired) {
                loader.thirdQuartileFired = true;
                if (isAdSource) {
                    if (loader.responded && loader.response != null)
                        fireOnce("getThirdQuartile", loader.response.getTrackingEvents().getThirdQuartileUrls());
                } else if (isVideoSource) {
                    fireOnce("getThirdquartile", loader.playlist.getTrackingEvents().getThirdQuartileEvents());
                }
                if (playbackController != null)
                    playbackController.sendEvent(RequestKeys.keyForLoader(loader, "thirdQuartile"));
            }
        }
    }

    public void trackError(MediaLoader loader, PlaybackError errorCode) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                // The keys are percent-encoded bracketed macro names. The code is added only when
                // it is positive, and the message is sent URL-encoded as errorMessage=text.
                // Example: code 303 with message timeout gives 303 and errorMessage%3Dtimeout.
                HashMap<String, String> params = new HashMap<String, String>();
                if (errorCode != null) {
                    if (errorCode.getCode() > 0) {
                        params.put("%5BERRORCODE%5D", String.valueOf(errorCode.getCode()));
                    }
                    if (errorCode.getMessage() != null) {
                        String errorInfo = "errorMessage=" + errorCode.getMessage();
                        // UTF-8 is always supported by the JVM, so the empty catch is not reached
                        // in practice.
                        try {
                            params.put("%5BERRORINFO%5D", URLEncoder.encode(errorInfo, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
                // fireOnce is not used here because these pings need the macro params; hasFired
                // and markFired apply the same once-only rule under the key getError, which
                // content errors also use.
                if (!hasFired("getError")) {
                    markFired("getError");
                    VtnLog.logInfoTagged("ping", "TAG: " + "getError");
                    NetworkUtils.pingAll(loader.response.getErrorUrls(), params);
                }
            }
        } else if (loader.kind == Kind.CONTENT) {
            fireOnce("getError", loader.playlist.getTrackingEvents().getErrorEvents());
        }
    }

    public void trackClick(MediaLoader loader, boolean trackCustomClicks) {
        if (loader.kind == Kind.AD && loader.responded && loader.response != null) {
            // Click trackers ping on every call; custom click trackers are pinged only when
            // trackCustomClicks is set.
            trackEvent(true, "getClickTrackers", loader.response.getClickTrackings());
            if (trackCustomClicks) {
                trackEvent(true, "getCustomClickTrackers", loader.response.getCustomClicks());
            }
        }
    }

    /**
     * @return true if start events were sent for the source
     */
    public boolean trackStart(MediaLoader loader) {
        // An ad counts as started only after it has responded, and then impression and start are
        // once-only. For content, a ready loader, as onPlaybackFinished builds for an autoplayed
        // replay, sends only the replay event; otherwise start and viewed are sent. Returns false
        // for an ad without a response or for any other kind.
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                fireOnce("getImpression", loader.response.getImpressionUrls());
                fireOnce("getStart", loader.response.getTrackingEvents().getStartUrls());
                return true;
            }
        } else if (loader.kind == Kind.CONTENT) {
            if (loader.ready) {
                fireOnce("replay", loader.playlist.getTrackingEvents().getReplayEvents());
                return true;
            }
            fireOnce("getStart", loader.playlist.getTrackingEvents().getStartEvents());
            fireOnce("getViewed", loader.playlist.getTrackingEvents().getViewedEvents());
            return true;
        }
        return false;
    }

    public void trackAutoplay(MediaLoader loader) {
        if (loader.kind == Kind.CONTENT) {
            // Autoplay is tracked for content only, once per tracker.
            fireOnce("getAutoplay", loader.playlist.getTrackingEvents().getAutoplayEvents());
        }
    }

    public void trackComplete(MediaLoader loader) {
        // Example: a loader that stopped at 60 percent never set thirdQuartileFired, so completion
        // is not sent for it.
        if (loader.thirdQuartileFired && !loader.completeFired) {
            loader.completeFired = true;

            if (loader.kind == Kind.AD) {
                if (loader.responded && loader.response != null)
                    fireOnce("getComplete", loader.response.getTrackingEvents().getCompleteUrls());
            } else if (loader.kind == Kind.CONTENT) {
                fireOnce("getComplete", loader.playlist.getTrackingEvents().getCompleteEvents());
            }
        }
    }

    public void trackPlayClick(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                // nothing is tracked for ads
            }
        } else if (loader.kind == Kind.CONTENT) {
            trackEvent(true, "getPlayclicked", loader.playlist.getTrackingEvents().getPlayClickedEvents());
        }
    }

    public void trackResume(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                // Pause, resume and fullscreen pings need attempts above zero and ping on every
                // call rather than once.
                if (loader.attempts > 0) {
                    trackEvent(true, "getResume", loader.response.getTrackingEvents().getResumeUrls());
                }
            }
        } else if (loader.kind == Kind.CONTENT) {
            if (loader.attempts > 0) {
                trackEvent(true, "getResume", loader.playlist.getTrackingEvents().getResumeEvents());
            }
        }
    }

    public void trackPause(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                if (loader.attempts > 0) {
                    trackEvent(true, "getPause", loader.response.getTrackingEvents().getPauseUrls());
                }
            }
        } else if (loader.kind == Kind.CONTENT) {
            if (loader.attempts > 0) {
                trackEvent(true, "getPause", loader.playlist.getTrackingEvents().getPauseEvents());
            }
        }
    }

    public void trackFullscreen(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                if (loader.attempts > 0) {
                    trackEvent(true, "getFullscreen", loader.response.getTrackingEvents().getFullscreenUrls());
                }
            }
        } else if (loader.kind == Kind.CONTENT) {
            if (loader.attempts > 0) {
                trackEvent(true, "getFullscreen", loader.playlist.getTrackingEvents().getFullscreenEvents());
            }
        }
    }

    public void trackExitFullscreen(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                if (loader.attempts > 0) {
                    trackEvent(true, "getExitFullscreen", loader.response.getTrackingEvents().getExitFullscreenUrls());
                }
            }
        } else if (loader.kind == Kind.CONTENT) {
            trackEvent(true, "getExitFullscreen", loader.playlist.getTrackingEvents().getExitFullscreenEvents());
        }
    }

    public void trackSkip(MediaLoader loader) {
        if (loader.kind == Kind.AD) {
            if (loader.responded && loader.response != null) {
                // Skip applies only to ads and is once-only.
                fireOnce("getSkip", loader.response.getTrackingEvents().getSkipUrls());
            }
        }
    }

}
