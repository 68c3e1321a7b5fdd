/*
 * Drives one cast session: startSession fetches a playlist, then each advance call plays the next
 * stage on the active remote device, in the order preroll ad, content, postroll ad. Ads are
 * fetched through AdRequester and sent to the device once loaded, while content is sent directly.
 * A handler polls the device's playback stats every two seconds and matches the reported content
 * id against currentMedia to send start, quartile and complete tracking through its dispatcher.
 * The stage flags are only ever set to true, so each stage runs at most once per instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.jalnelin.player.request.MediaLoader;

import java.util.HashMap;

public class CastPlayer {

    private final Context context;
    private final ActiveCastManager manager;
    private final String appKey;

    /**
     * Replaced by every loadAd call, so it only refers to the latest ad request.
     */
    private AdRequester adLoader;
    private Playlist playlist;
    private RemoteDevice activeDevice;

    /**
     * Duration, position and percent hold the values from the most recent valid poll.
     */
    private int durationSeconds;
    private int positionSeconds;
    private int progressPercent;
    private PlaybackStats castStatus;
    /**
     * Stage flags read by selectMedia; each one is set when its stage starts, not when it
     * finishes.
     */
    private boolean prerollStarted = false;
    private boolean postrollStarted = false;
    private boolean contentStarted = false;
    /**
     * Also set on a load error, so selectMedia can then fall through to its playlist null check.
     */
    private boolean playlistLoaded = false;
    private HashMap<String, String> adParams;
    /**
     * A no-argument Handler binds to the constructing thread's looper, so polling runs on that
     * thread.
     */
    private Handler handler = new Handler();
    public VideoEventTracker castState = new VideoEventTracker();
    /**
     * The item being played and tracked; selectMedia sets it to null before choosing the next
     * stage.
     */
    private MediaLoader currentMedia;

    public CastPlayer(Context context, ActiveCastManager manager, String appKey) {
        this.context = context;
        this.manager = manager;
        this.appKey = appKey;
    }

    /**
     * The ad callback overwrites contentId with the resolved ad media URL, so later polls can
     * match what the device reports playing.
     */
    private void loadAd(String url) {
        adLoader = new AdRequester(context, new VastListener() {
            @Override
            public void onAdLoaded(VastAdUnit vastAd) {
                if (currentMedia != null) {
                    currentMedia.contentId = vastAd.getMediaUrl();
                    currentMedia.response = vastAd;
                    currentMedia.responded = true;
                }
                activeDevice.play(vastAd.getMediaUrl(), "Advertisement");
            }

            @Override
            public void onAdError(VastError error) {
                // An ad failure only notifies the manager; no stage is advanced here.
                manager.onPlayerStateChanged();
            }
        });

        AdConfig adConfig = new AdConfig();
        // Redirect limit comes from the playlist settings, which default to 4.
        adConfig.maxRedirects = playlist.getPlayerSettings().getMaxRedirects();

        adLoader.requestAds(url, adConfig, adParams);
    }

    /**
     * Cancels any pending poll; with restart, trackProgress polls at once and schedules the next
     * poll.
     */
    public void resetProgress(boolean restart) {
        handler.removeCallbacksAndMessages(null);
        if (restart) {
            trackProgress();
        }
    }

    /**
     * Without an active device nothing starts here, and activeDevice stays null.
     */
    private void attachPlayer() {
        activeDevice = manager.getActiveDevice();

        if (activeDevice != null) {
            advance();
        }
    }

    /**
     * contentId holds the ad tag URL and responded stays false until the ad loads, so polls cannot
     * match the device until the ad resolves.
     */
    private boolean startPreroll() {
        boolean started = false;
        if (!prerollStarted && playlist.hasPreroll()) {
            started = true;
            prerollStarted = true;
            loadAd(playlist.getPrerollTrigger().getUrl());
            currentMedia = new MediaLoader();
            currentMedia.kind = MediaLoader.Kind.AD;
            currentMedia.playlist = playlist;
            currentMedia.responded = false;
            currentMedia.contentId = playlist.getPrerollTrigger().getUrl();
        }
        return started;
    }

    /**
     * Has no content check of its own; it runs on the first call after the preroll is done or when
     * there is no preroll.
     */
    private boolean startContent() {
        boolean started = false;
        if (!contentStarted) {
            started = true;
            contentStarted = true;
            activeDevice.play(playlist.getMediaUrl(), playlist.getTitle());
            currentMedia = new MediaLoader();
            currentMedia.kind = MediaLoader.Kind.CONTENT;
            currentMedia.playlist = playlist;
            currentMedia.contentId = playlist.getMediaUrl();
        }
        return started;
    }

    private boolean startPostroll() {
        boolean started = false;
        if (!postrollStarted && playlist.hasPostroll()) {
            started = true;
            postrollStarted = true;
            loadAd(playlist.getPostrollTrigger().getUrl());
            currentMedia = new MediaLoader();
            currentMedia.kind = MediaLoader.Kind.AD;
            currentMedia.playlist = playlist;
            currentMedia.responded = false;
            currentMedia.contentId = playlist.getPostrollTrigger().getUrl();
        }
        return started;
    }

    /**
     * currentMedia is cleared first, so a finished item stops getting tracking. Returns false
     * while the playlist is not loaded, after it failed to load, or once all three stages have run.
     */
    private boolean selectMedia() {
        // Pick the right media and play
        boolean started = false;
        currentMedia = null;
        if (playlistLoaded && playlist != null) {
            started = true;
            // The first stage not yet run wins. Example: with both ads present, calls one to three
            // start preroll, content and postroll, and a fourth returns false.
            if (startPreroll()) {
                // ad is playing, nothing to do here
            } else if (startContent()) {
                // content is playing, nothing to do here
            } else if (startPostroll()) {
                // postroll ad is playing, nothing to do here
            } else {
                started = false;
            }
        }
        return started;
    }

    /**
     * The next run is posted before this poll, so polling keeps a two-second cadence until
     * resetProgress(false) clears it.
     */
    private void trackProgress() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                trackProgress();
            }
        }, 2000);

        if (activeDevice != null) {
            castStatus = activeDevice.getPlaybackStats();
            if (castStatus != null) {
                VtnLog.logPollTagged("CAST_MEDIA_HEAD", castStatus.getDuration() + ", " + castStatus.getPosition());
                VtnLog.logPoll(String.valueOf(currentMedia));

                if (currentMedia != null) {
                    // A poll counts only when duration and position are positive and the device's
                    // content id equals currentMedia.contentId, ignoring case.
                    if(castStatus.getDuration() > 0 &&
                            castStatus.getPosition() > 0 &&
                            currentMedia.contentId != null &&
                            currentMedia.contentId.equalsIgnoreCase(castStatus.getContentId())) {

                        VtnLog.logPoll("Valid cast media: " + currentMedia.dispatched);
                        // dispatched makes trackStart happen once per MediaLoader.
                        if (!currentMedia.dispatched) {
                            currentMedia.dispatcher.trackStart(currentMedia);
                            currentMedia.dispatched = true;
                        }

                        // Negative values are clamped to 0 before the int conversion.
                        durationSeconds = (int) Math.max(0, castStatus.getDuration());
                        positionSeconds = (int) Math.max(0, castStatus.getPosition());

                        if (durationSeconds > 0 && positionSeconds > 0 && positionSeconds <= durationSeconds) {
                            try {
                                // Example: position 45 and duration 60 give 4500 / 60 = 75
                                // percent.
                                progressPercent = (positionSeconds * 100) / durationSeconds;
                                if (progressPercent <= 100) {
                                    currentMedia.progressPercent = progressPercent;
                                    currentMedia.dispatcher.trackQuartiles(progressPercent, currentMedia, null);
                                    VtnLog.logPoll("sendProgressTriggers: " + progressPercent + ", " + currentMedia.quartileOneSent + ", " + currentMedia.quartileTwoSent + ", " + currentMedia.completeEnabled);
                                }
                                // Complete needs both more than 90 percent and under 15 seconds
                                // left. Example: 55 of 60 gives 91 percent with 5 left, so it
                                // fires; 280 of 300 gives 93 percent with 20 left, so it waits.
                                if (progressPercent > 90 && currentMedia.completeEnabled && !currentMedia.completeSent && durationSeconds - positionSeconds < 15) {
                                    currentMedia.dispatcher.trackComplete(currentMedia);
                                }
                            } catch (ArithmeticException e) {
                                //no-op
                            }
                        }
                    } else {
                        VtnLog.logPoll("Not valid cast media");
                    }
                }
            }
        }
    }

    /**
     * With no network, no request is made and neither callback runs.
     */
    public void startSession(String url, QueryBuilder params) {
        if (params == null) {
            params = new QueryBuilder();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            params.addParam("app_player_type", "CAST");
            params.addParam("cast_session_reuse", "0");
            params.addParam("appKey", appKey);
            new PlaylistLoader(context, url, params, new PlaylistListener() {
                @Override
                public void onPlaylistLoaded(Playlist newPlaylist) {
                    // playlistLoaded must be set before attachPlayer so that selectMedia passes
                    // its guard.
                    playlistLoaded = true;
                    playlist = newPlaylist;
                    attachPlayer();
                }

                @Override
                public void onError(PlaybackError error) {
                    // The playlist is left unchanged, so with no earlier playlist selectMedia
                    // returns false.
                    playlistLoaded = true;
                    manager.onPlayerStateChanged();
                }
            });
        }
    }

    /**
     *
     * @return true if there is a video to play next
     */
    public boolean advance() {
        // Polling restarts only when a stage started; once nothing is left, result is false and
        // polling stops.
        boolean result = selectMedia();
        if (activeDevice != null) {
            resetProgress(result);
        }
        return result;
    }
}
