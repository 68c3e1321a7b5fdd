/*
 * Extends the base playback controller with two features: a cast button whose visibility follows
 * broadcast messages, and live ad breaks announced over a socket. When the playlist has an ad
 * break, a socket event records the break's end time and requests an ad at once. While the break
 * lasts, each tick that finds non-live-break content on top of the shared queue inserts another ad
 * loader at the front. When playback finishes, the queue gets an optional preroll, the content and
 * an optional postroll, and refreshQueue runs once. release disconnects the socket and unregisters
 * the receiver, and it tolerates a receiver that was already unregistered.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.jalnelin.player.request.MediaLoader;
import com.jalnelin.player.request.RequestKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback controller with a cast button and live ad breaks.
 */
class CastPlaybackController extends BasePlaybackController {

    private final String castAppId;

    /**
     * Log tag for socket and live-break messages, built from the runtime class name, so a subclass
     * logs under its own name.
     */
    private final String socketTag = getClass().getSimpleName() + "_VTNSOCKET";

    // region SOCKET EVENTS
    private SocketConnector adBreakSocket;
    // endregion
    private boolean liveBreakPending = false;
    /**
     * Wall-clock end of the current live break in epoch milliseconds; it only has meaning once
     * liveBreakPending is set.
     */
    private long adBreakEndTime;

    /**
     * Stores queued ads to show in current ad-break
     */
    private List<MediaLoader> pendingAds = new ArrayList<MediaLoader>();

    /**
     * Connects the ad-break socket only for playlists that have an ad break, then hides and wires
     * the cast button. The castReceiver field is already initialized at that point, because field
     * initializers run right after the super call, so setupCastButton can register it.
     */
    public CastPlaybackController(Context context,
                                  Playlist playlist,
                                  PlayerControl videoPlayer,
                                  PlayerOverlay overlay,
                                  VideoListener videoListener,
                                  FullscreenState fullscreenState,
                                  PlayPauseCallback uiController,
                                  AdListener adListener,
                                  String castAppId) {
        super(context, playlist, videoPlayer, overlay, videoListener, fullscreenState, uiController, adListener);

        this.castAppId = castAppId;

        if (playlist.hasAdBreak()) {
            connectAdBreakSocket();
        } else {
            // disable the ad break socket
            if (adBreakSocket != null) adBreakSocket.disconnect();
        }
        setupCastButton();
    }

    /**
     * Creates a live ad break loader.
     *
     * @param immediatePlay true - load the ad now and interrupt playback once it is loaded
     *                      false - put the ad on top of the queue
     * @return true if a loader was added to the queue, false otherwise.
     */
    private boolean createLiveAdBreak(final boolean immediatePlay) {
        if (playlist.hasAdBreak()) {

            boolean wasActive = false;

            // The new front loader takes the active flag of the loader it displaces, so an
            // insertion made during active playback keeps the front marked active.
            if (queue.size() > 0) wasActive = queue.get(0).active;

            if (playlist.hasAdBreak()) {
                VtnLog.logDebugTagged(socketTag, "createLiveAdBreak: " + immediatePlay);
                // A queued ad from pendingAds is preferred over requesting a new one, and it is
                // inserted at the front whatever immediatePlay is.
                if (pendingAds.size() > 0) {
                    MediaLoader adLoader = pendingAds.remove(0);
                    adLoader.active = wasActive;

                    queue.add(0, adLoader);

                    return true;
                } else {
                    MediaLoader adLoader = new MediaLoader() {
                        @Override
                        public void onAdLoaded(VastAdUnit response) {
                            super.onAdLoaded(response);
                            VtnLog.logDebugTagged(socketTag, "onAdLoaded: " + immediatePlay);
                            if (immediatePlay) {
                                // The load can finish after the break's end time has passed; in
                                // that case the loaded ad is never queued and content keeps
                                // playing.
                                if (isBreakActive()) {
                                    // stop content, put the ad on top of the queue and restart
                                    CastPlaybackController.this.stop(false, true);

                                    queue.add(0, this);

                                    refreshQueue();
                                    CastPlaybackController.this.start(false, true);
                                }
                            }
                        }

                        @Override
                        public void onAdError(VastError vastError) {
                            super.onAdError(vastError);

                            VtnLog.logDebugTagged(socketTag, "onAdError: " + immediatePlay);
                        }
                    };

                    adLoader.adUrl = playlist.getAdBreak().getRequest();
                    adLoader.playlist = playlist;
                    adLoader.kind = MediaLoader.Kind.AD;
                    adLoader.index = 0;
                    adLoader.responded = false;
                    adLoader.liveBreak = true;
                    adLoader.active = wasActive;

                    // With immediatePlay the loader is started but not queued: it queues itself in
                    // onAdLoaded, and this method returns false. Otherwise it is queued unstarted
                    // and true is returned.
                    if (immediatePlay) {
                        adLoader.start(context);
                    } else {
                        queue.add(0, adLoader);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void connectAdBreakSocket() {

        if (playlist.hasAdBreak()) {
            adBreakSocket = new SocketConnector(playlist, videoPlayer, new SocketConnector.SocketEvents() {
                @Override
                public void onAdBreak(AdBreak adBreak) {
                    liveBreakPending = true;
                    // Example: a max duration of 90 seconds received at time T sets the end to T +
                    // 90000 ms; the long literal keeps the product in long arithmetic.
                    adBreakEndTime = System.currentTimeMillis() + adBreak.getMaxDuration() * 1000L;
                    createLiveAdBreak(true);
                }
            });
        }
    }

    private boolean isBreakActive() {
        // True only between a socket break event and its end time; ticks and ad loads after the
        // end time see false.
        return liveBreakPending && adBreakEndTime > System.currentTimeMillis();
    }

    /**
     * Sets up the cast button and its click action.
     */
    private void setupCastButton() {
        // The button starts hidden; castReceiver shows it only after a device-available message.
        overlay.getContentRoot().findViewById(R.id.vtn_btn_cast).setVisibility(View.INVISIBLE);
        registerCastReceiver();
        CastUtils.startCastService(context, castAppId);
        overlay.getContentRoot().findViewById(R.id.vtn_btn_cast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs an Activity context for its fragment manager and API level 11 or later,
                // where Activity.getFragmentManager exists; otherwise the click does nothing.
                // Playback is stopped before the cast prompt opens with the playlist's key, title
                // and poster.
                if (context instanceof Activity && Build.VERSION.SDK_INT >= 11) {
                    stop(true, false);
                    CastUtils.showCastPrompt((((Activity) context)).getFragmentManager(), playlist.getKey(), playlist.getTitle(), playlist.getPosterUrl());
                }
            }
        });
    }

    private BroadcastReceiver castReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String message = intent.getStringExtra("message");
            Log.d(socketTag, "Got message: " + message);

            if ("MSG_CAST_DEVICE_AVAILABLE".equals(message)) {
                // device discovered on the network
                if (overlay != null) {
                    // The visibility change is posted to the content root's message queue rather
                    // than done inline; any message other than the two checked is only logged.
                    overlay.getContentRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            overlay.getContentRoot().findViewById(R.id.vtn_btn_cast).setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else if ("MSG_NO_CAST_DEVICE_ON_NETOWRK".equals(message)) {
                if (overlay != null) {
                    overlay.getContentRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            overlay.getContentRoot().findViewById(R.id.vtn_btn_cast).setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onPlaybackFinished(boolean interrupted) {
        if (!interrupted) {
            // Completion is reported only for a natural finish; an interruption rebuilds the queue
            // without reporting.
            completed = true;
            videoListener.onVtnVideoEvent(RequestKeys.keyFor(RequestKeys.SourceType.VIDEO, "playback_completed"));
            videoListener.onVtnVideoPlaybackCompleted();
        }

        // no autoplay after an interruption or when the playlist has an ad break
        boolean autoPlay = !interrupted && !playlist.hasAdBreak();

        if (!interrupted) {
            VtnLog.logTrace("replayAds: " + playlist.getPlayerSettings().isReplayAds());
        }

        // Example: a natural finish with replayAds true and no ad break appends a preroll and the
        // content, both ready and marked replay, then a postroll without those flags. After an
        // interruption the ads are appended even when replayAds is false, but none of the loaders
        // is ready.
        if (playlist.hasPreroll() && (interrupted || playlist.getPlayerSettings().isReplayAds())) {
            MediaLoader adLoader = new MediaLoader();
            adLoader.adUrl = playlist.getPrerollTrigger().getUrl();
            adLoader.playlist = playlist;
            adLoader.kind = MediaLoader.Kind.AD;
            adLoader.index = 0;
            adLoader.responded = false;
            adLoader.ready = autoPlay;
            adLoader.replay = adLoader.ready;
            queue.add(adLoader);
        }

        // always add content loader
        MediaLoader loader = new MediaLoader();
        loader.contentId = playlist.getMediaUrl();
        loader.playlist = playlist;
        loader.kind = MediaLoader.Kind.CONTENT;
        loader.index = 0; // first video loader
        loader.ready = autoPlay;
        loader.replay = loader.ready;
        loader.adDetails = new VideoSource(playlist);
        queue.add(loader);

        if (playlist.hasPostroll() && (interrupted || playlist.getPlayerSettings().isReplayAds())) {
            MediaLoader adLoader = new MediaLoader();
            adLoader.adUrl = playlist.getPostrollTrigger().getUrl();
            adLoader.playlist = playlist;
            adLoader.kind = MediaLoader.Kind.AD;
            adLoader.index = 0;
            adLoader.responded = false;
            queue.add(adLoader);
        }

        // Runs once, after all loaders have been appended.
        refreshQueue();
    }

    /**
     * Adds a live ad break while a break is active and content is on top of the queue.
     */
    @Override
    protected synchronized void onTick() {
        // Runs after the base tick, under this object's lock. The check on the front loader stops
        // ads from stacking: once an ad is inserted it sits on top, and another is added only when
        // non-live-break content is back on top while the break lasts.
        super.onTick();
        if (playlist.hasAdBreak()) {
            if (isBreakActive()) {
                MediaLoader currentLoader = null;
                if (queue.size() > 0) {
                    currentLoader = queue.get(0);
                }
                if (currentLoader != null && currentLoader.kind == MediaLoader.Kind.CONTENT && !currentLoader.liveBreak) {
                    createLiveAdBreak(false);
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        unregisterCastReceiver();
        // Null when the playlist had no ad break, since the socket is created only in
        // connectAdBreakSocket.
        if (adBreakSocket != null) {
            adBreakSocket.disconnect();
        }
    }

    public void registerCastReceiver() {
        context.registerReceiver(castReceiver, new IntentFilter("VTN_INTENT_FILTER_CAST_EVENTS"));
    }

    public void unregisterCastReceiver() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so release after onPause, or a second call, does not throw.
            context.unregisterReceiver(castReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered
        }
    }
}
