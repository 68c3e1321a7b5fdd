/*
 * Wraps one VAST ad request for a playback controller and tracks its outcome in flags.
 * startWithListener sends the request once through AdRequester and, when the playlist's timeout is
 * positive, queues a Handler task that fails the request on expiry. onAdLoaded and onAdError set
 * responded or failed, so whichever comes first wins and later callbacks are dropped. deliver
 * starts the player only for an active loader that is ready for its kind. playlist must be set
 * before starting, because its player settings supply brand safety and the timeout.
 */
package com.jalnelin.player.request;

import android.content.Context;
import android.os.Handler;

import java.util.Date;
import java.util.HashMap;

import com.jalnelin.error.ErrorCode;

import unnamed.AdConfig;
import unnamed.AdRequester;
import unnamed.BaseLoader;
import unnamed.BasePlaybackController;
import unnamed.PlaybackError;
import unnamed.Playlist;
import unnamed.VastAdUnit;
import unnamed.VastError;
import unnamed.VastListener;
import unnamed.VtnLog;
import unnamed.VideoEventTracker;
import unnamed.PlayerControl;
import unnamed.VideoSource;

/**
 * One ad or content request. It records whether it responded, failed or timed out, so that late
 * callbacks can be told apart.
 */
public class MediaLoader extends BaseLoader implements VastListener {
    /**
     * Built from the ad response in onAdLoaded; null until then.
     */
    public VideoSource adDetails;
    private AdRequester loader;
    public Kind kind;
    public String adUrl;
    public Playlist playlist;
    public VastAdUnit response;
    /**
     * Set to the response's media URL on load; matches compares the player's URL against it.
     */
    public String contentId;
    public int index = 0;
    /**
     * Set only by a response that arrives before any failure.
     */
    public boolean responded = false;
    public boolean ready;
    /**
     * Set by onAdError, including on the timeout path; once true, responses are ignored.
     */
    protected boolean failed = false;
    public boolean active = false;
    /**
     * Guards startWithListener so the request goes out at most once per loader.
     */
    private boolean requested = false;
    public boolean skippable = false;
    public int attempts = 0;
    /**
     * Stays null when start is used; callbacks then update only this object's fields.
     */
    private BasePlaybackController listener;
    public boolean finished = false;
    public VideoEventTracker dispatcher = new VideoEventTracker();
    protected HashMap<String, String> requestParams;
    private Handler timeoutHandler;
    /**
     * Tells a timeout failure apart from an error reported by the requester.
     */
    private boolean timedOut = false;

    public enum Kind {
        type, CONTENT, AD
    }

    /**
     * Case-insensitive match; always false while contentId is null.
     */
    private boolean isSameContent(String id) {
        return (contentId != null && contentId.equalsIgnoreCase(id));
    }

    public void start(Context ctx) {
        startWithListener(ctx, null);
    }

    public void startWithListener(Context ctx, BasePlaybackController ls) {
        // Only the first call sends a request. Later calls do nothing, even with another listener.
        if (!requested) {
            requested = true;
            listener = ls;
            if (this.loader == null) {
                loader = new AdRequester(ctx, this);
                AdConfig config = new AdConfig();
                config.brandSafe = this.playlist.getPlayerSettings().getBrandSafe();
                loader.requestAds(adUrl, config, requestParams);
                // Clears any pending timeout so that at most one is queued.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                // Converts seconds to milliseconds, e.g. 8 becomes 8000. Zero or less schedules no
                // timeout.
                long timeout = (this.playlist.getPlayerSettings().getTimeOut() * 1000);
                if (timeout > 0) {
                    VtnLog.logTrace("AD REQ. AT " + new Date() + " WILL TIMEOUT AT " + new Date(System.currentTimeMillis() + timeout));
                    // new Handler() binds to the calling thread's Looper and throws if that thread
                    // has none, so a loader with a timeout must be started on a Looper thread; the
                    // timeout task runs there too.
                    timeoutHandler = new Handler();
                    // Fails the request when no ad response arrived within the configured time
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Does nothing if a response or error has already arrived.
                            if (!failed && !responded) {
                                VtnLog.logTrace("AD TIMEOUT");
                                timedOut = true;
                                // Takes the same path as a requester error, so the controller sees
                                // a timeout as an ordinary onError.
                                onAdError(null);
                            }
                        }
                    }, timeout);
                }
            }
        }
    }

    @Override
    public void onAdLoaded(VastAdUnit response) {
        // A response after a failure is dropped. If that failure was the timeout, it is reported
        // as an EC_301 error instead.
        if (failed) {
            if (timedOut) {
                PlaybackError error = PlaybackError.create(ErrorCode.EC_301).withMessage("Ad session timeout");
                dispatcher.trackError(this, error);
            }
        } else {
            this.response = response;
            responded = true;
            // From here on, matches() is true for a player whose URL equals the ad's media URL,
            // ignoring case.
            contentId = response.getMediaUrl();
            adDetails = new VideoSource(response);
            if (listener != null) {
                // The ad container comes from the controller's view holder, so it is attached only
                // when a controller was given.
                adDetails.setAdContainer(listener.viewHolder.getAdContainer());
            }
            if (listener != null) {
                // Only the controller's current item is loaded. Playback starts only if this
                // loader is also active.
                if (listener.isCurrentItem(this)) {
                    listener.loadCurrentItem();
                    if (this.active) {
                        listener.startPlayback(false, true);
                    }
                }
            }
        }
    }

    @Override
    public void onAdError(VastError error) {
        // Set before notifying, so a later onAdLoaded is dropped.
        failed = true;
        if (listener != null) {
            // The VAST error is not passed on; the controller always receives null and zeros,
            // whatever the cause.
            listener.onError(null, 0, 0);
        }
    }

    public void deliver(PlayerControl player){
        // Inactive loaders never play. AD loaders play only once a response has arrived.
        if (active) {
            // A null kind fails this test and plays like CONTENT.
            if (kind == Kind.AD) {
                if (responded) {
                    player.play();
                }
            } else {
                player.play();
            }
        }
    }

    public boolean matches(PlayerControl player){
        return isSameContent(player.getVideoUrl());
    }

    @Override
    public String toString() {
        // For example, "AD, 2, true, false" gives kind, index, active and failed.
        return kind + ", " + index + ", " + active + ", " + failed;
    }
}
