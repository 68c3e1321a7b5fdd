/*
 * Holds the views, listeners and app key set through its setters, loads a playlist by video key,
 * and runs one CastPlaybackController on it at a time. loadVideoKey tags the request as a
 * video-key load and hands it to loadPlaylist, which either shows a network error with a retry
 * hook or loads the playlist. On success the previous controller is stopped and released and a new
 * one is built. The started and autoPlay flags, changed by setStarted and stopPlayback, decide
 * whether the new controller starts. setOverlay must be called before loading because loadPlaylist
 * uses the overlay directly, and setAppKey must come before loading because the key is sent as a
 * request parameter and passed to the controller as its cast app id.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Manages a single playback controller created from a loaded playlist.
 */
public class JalnelinPlayerManager {

    private String tag = getClass().getSimpleName();

    private String appKey;
    private Context context;
    private FullscreenState fullscreenState;
    private PlayerControl playerView;
    private PlayerOverlay overlay;
    private VideoListener videoListener;
    private PlayPauseCallback uiController;

    /**
     * Gates the playlist's own autoplay setting: stopPlayback clears it and setStarted sets it
     * again.
     */
    private boolean autoPlay = true;
    /**
     * Means the host asked for playback; a playlist that loads while this is set starts regardless
     * of autoplay settings.
     */
    private boolean started = false;

    private AdListener adListener;

    private BasePlaybackController currentPlayer;

    public JalnelinPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * Listener getters create a default on first use, so the controller always receives non-null
     * listeners even if no setter was called.
     */
    protected VideoListener getVideoListener() {
        if (videoListener == null) {
            videoListener = new DefaultVideoListener();
        }
        return videoListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setPlayerView(PlayerControl playerView) {
        this.playerView = playerView;
    }

    public void setOverlay(PlayerOverlay overlay) {
        this.overlay = overlay;
    }

    public void setFullscreenState(FullscreenState fullscreenState) {
        this.fullscreenState = fullscreenState;
    }

    public void setUiController(PlayPauseCallback uiController) {
        this.uiController = uiController;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        VtnLog.logTraceTagged(tag, "APP_KEY: " + this.appKey);
        VtnLog.logTraceTagged(tag, "JALNELIN SDK CODE NAME: " + context.getString(R.string.jalnelin_sdk_version_code));
    }

    /**
     * Also re-enables autoPlay, undoing stopPlayback. Example: setStarted(false) after
     * stopPlayback leaves started false but lets a later playlist autoplay if its settings allow
     * it.
     */
    public void setStarted(boolean started) {
        this.started = started;
        this.autoPlay = true;
        if (currentPlayer != null) {
            currentPlayer.start(started, false);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (currentPlayer != null) {
            currentPlayer.setFullscreen(fullscreen);
        }
        // The state object is updated even when there is no controller yet; getFullscreenState
        // creates a default one if none was set.
        getFullscreenState().setFullscreen(fullscreen);
    }

    public FullscreenState getFullscreenState() {
        if (fullscreenState == null) {
            fullscreenState = new DefaultFullscreenState();
        }
        return fullscreenState;
    }

    public void loadVideoKey(final String videoKey) {

        QueryBuilder nwArgs = new QueryBuilder();
        nwArgs.addParam("app_player_type", "VIDEOKEY");

        loadPlaylist(
                videoKey,
                nwArgs
        );
    }

    public void stopPlayback(boolean notify) {
        started = false;
        // Clearing both flags stops a playlist that finishes loading later from starting by
        // itself.
        autoPlay = false;
        if (currentPlayer != null) {
            currentPlayer.stop(notify, false);
        }
    }

    public PlayPauseCallback getUiController() {
        if (uiController == null) {
            uiController = new DefaultUiController();
        }
        return uiController;
    }

    public void reset() {

        if (currentPlayer != null) {
            // Stops without notifying and clears the controller but keeps it in place; destroy
            // adds release on top of this.
            currentPlayer.stop(false, false);
            currentPlayer.clear();
        }

    }

    public AdListener getAdListener() {
        if (adListener == null) {
            adListener = new DefaultAdListener();
        }
        return adListener;
    }

    public void destroy() {

        reset();

        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    public void onResume() {
        // Only a CastPlaybackController has a cast receiver; these calls pair with the host's
        // resume and pause so the receiver is not registered while the host is paused.
        if (currentPlayer != null && currentPlayer instanceof CastPlaybackController) {
            ((CastPlaybackController) currentPlayer).registerCastReceiver();
        }
    }

    public void onPause() {
        if (currentPlayer != null && currentPlayer instanceof CastPlaybackController) {
            ((CastPlaybackController) currentPlayer).unregisterCastReceiver();
        }
    }

    private void loadPlaylist(final String videoKey, QueryBuilder nwArgs) {

        if (nwArgs == null) {
            nwArgs = new QueryBuilder();
        }

        if (NetworkUtils.isNetworkAvailable(context)) {

            // Clears any earlier error and shows the loader and logo before the request goes out.
            overlay.clearError();
            overlay.resetProgressViews();
            overlay.setLoaderVisible(true);
            overlay.setLogoVisible(true);

            nwArgs.addParam("appKey", appKey);

            // The same builder, which now holds appKey, is captured so a retry sends the same
            // parameters.
            final QueryBuilder retryParams = nwArgs;

            new PlaylistLoader(
                    context,
                    videoKey,
                    nwArgs,
                    new PlaylistListener() {

                        @Override
                        public void onError(PlaybackError errorCode) {
                            VtnLog.logVerboseTagged(tag, "onPlaylistError: " + errorCode);
                            overlay.showError(
                                    "Something went wrong. Tap here to retry",
                                    new RetryTouchListener() {
                                        @Override
                                        public boolean isOfflineRetry() {
                                            return false;
                                        }

                                        @Override
                                        public boolean onTouch(View root, MotionEvent motionEvent) {
                                            // Retries only on finger-up and only when the network
                                            // is back; returning false leaves the touch
                                            // unconsumed.
                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                if (NetworkUtils.isNetworkAvailable(context)) {
                                                    loadPlaylist(videoKey, retryParams);
                                                }
                                            }
                                            return false;
                                        }
                                    });
                        }

                        @Override
                        public void onPlaylistLoaded(Playlist playlist) {

                            // The old controller is stopped with notification and released, which
                            // disconnects its socket and unregisters its receiver, before the
                            // replacement is built.
                            if (currentPlayer != null) {
                                currentPlayer.stop(true, false);
                                currentPlayer.release();
                                currentPlayer = null;
                            }

                            currentPlayer = new CastPlaybackController(
                                    context,
                                    playlist,
                                    playerView,
                                    overlay,
                                    getVideoListener(),
                                    getFullscreenState(),
                                    getUiController(),
                                    getAdListener(),
                                    appKey);

                            // Example: on a fresh manager started is false and autoPlay is true,
                            // so a playlist whose settings allow autoplay starts with start(true,
                            // true); after stopPlayback neither branch runs.
                            if (started) {
                                currentPlayer.start(true, false);
                            } else if (playlist.getPlayerSettings().isAutoPlay() && autoPlay) {
                                currentPlayer.start(true, true);
                            }
                        }
                    });
        } else {

            final QueryBuilder retryParams = nwArgs;

            overlay.showNetworkError(new RetryTouchListener() {
                @Override
                public boolean isOfflineRetry() {
                    // When the network is back this reloads and reports false; otherwise it
                    // reports true, matching the interface's meaning of an offline retry.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadPlaylist(videoKey, retryParams);
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onTouch(View root, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadPlaylist(videoKey, retryParams);
                        }
                    }
                    return false;
                }
            });
        }
    }
}
