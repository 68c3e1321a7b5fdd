/*
 * PlayerControl over two VideoViews. load picks a back end for each item and hands it the stored
 * listeners, while play, pause, seek and the getters dispatch on whichever back-end field is
 * non-null. The primary and secondary views are swapped between visible and invisible, so only the
 * chosen one shows. Positions, durations and buffer amounts are reported in seconds, with the
 * primary VideoView's milliseconds divided by 1000, and listeners set through the setters take
 * effect only at the next load.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives one of three back ends: an ad controller, an ExoVideoView on the secondary view for HLS,
 * or the primary VideoView. Each call goes to the first one present, in that order.
 */
public class DualVideoViewPlayer implements PlayerControl {

    /**
     * Converts between the seconds this class exposes and the VideoView's milliseconds.
     */
    private static final int millisPerSecond = 1000;

    private final VideoView primaryVideoView;
    private final VideoView secondaryVideoView;
    private final View primaryView;
    private final View secondaryView;

    /**
     * Non-null only while the current item plays through ExoVideoView; load sets it to null
     * whenever the primary view is chosen.
     */
    private ExoVideoView hlsPlayer;
    /**
     * The last valid HLS player. load reuses it for the same URL instead of rebuilding the stream,
     * and stop stops it too.
     */
    private ExoVideoView cachedHlsPlayer;
    /**
     * Non-null only while an ad tag is loaded; every load destroys it before choosing the next
     * back end.
     */
    private AdPlayerController imaPlayer;

    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;

    /**
     * URL of the last load, returned by getVideoUrl.
     */
    private String sourceUrl;
    /**
     * True for live HLS; it is read by isHls, seekTo and getDuration, and it withholds the error
     * listener from ExoVideoView.
     */
    private boolean useHlsSource = false;
    /**
     * True for any .m3u8 URL, live or not.
     */
    private boolean isHlsUrl = false;
    private AdEventHandler adsListener;

    public DualVideoViewPlayer(View primaryView, VideoView primaryVideoView, View secondaryView, VideoView secondaryVideoView) {
        this.primaryView = primaryView;
        this.primaryVideoView = primaryVideoView;
        this.secondaryView = secondaryView;
        this.secondaryVideoView = secondaryVideoView;
    }

    @Override
    public void play() {
        // ExoVideoView is unmuted here because load always leaves it muted.
        if (imaPlayer != null) {
            imaPlayer.play();
        } else if (hlsPlayer != null) {
            hlsPlayer.start();
            hlsPlayer.setMuted(false);
        } else {
            primaryVideoView.start();
        }
    }

    @Override
    public void seekTo(int seconds) {
        // For the primary view only; for example, 12 seconds becomes 12000 ms.
        int millis = seconds * millisPerSecond;
        VtnLog.logDebug("seekTo: " + seconds);
        // The ad and HLS players take seconds as they are; only the primary view gets
        // milliseconds.
        if (imaPlayer != null) {
            imaPlayer.seekTo(seconds);
        } else if (hlsPlayer != null) {
            hlsPlayer.seekTo(seconds);
        } else if (!useHlsSource && primaryVideoView.canSeekForward()) {
            primaryVideoView.seekTo(millis);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener onPreparedListener) {
        // Relayouts the primary view before passing the event on. Like the other listeners, it
        // reaches a back end only on the next load, which hands the fields over.
        preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                primaryVideoView.invalidate();
                primaryVideoView.requestLayout();

                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        };
    }

    @Override
    public void setAdsListener(AdEventHandler adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * The previous ad controller is always torn down first. HLS goes to ExoVideoView from API 16
     * up; otherwise, or when that player is not valid, the primary view is used.
     */
    @Override
    public void load(final String videoUrl, final VideoSource videoSource) {
        // Both HLS flags are reset on every load so that the previous item's state never carries
        // over.
        this.sourceUrl = videoUrl;
        isHlsUrl = false;
        useHlsSource = false;

        // The old ad controller's listeners are detached before destroyAds, so it no longer
        // reports to the controller.
        if (imaPlayer != null) {
            imaPlayer.setOnCompletionListener(null);
            imaPlayer.setOnErrorListener(null);
            imaPlayer.setOnPreparedListener(null);
            imaPlayer.destroyAds();
        }
        imaPlayer = null;

        if (videoSource != null) {
            // && binds before ||, so this reads (.m3u8 URL and live) or (live and HLS type). Only
            // the suffix is needed for isHlsUrl below.
            if (sourceUrl != null && sourceUrl.toLowerCase().endsWith(".m3u8") && videoSource.isLive() || (videoSource.isLive() && videoSource.isHls())) {
                // For example, a non-live .m3u8 sets only isHlsUrl, while a live source flagged
                // HLS whose URL lacks the suffix sets only useHlsSource.
                useHlsSource = true;
            }

            if (sourceUrl != null && sourceUrl.toLowerCase().endsWith(".m3u8")) {
                isHlsUrl = true;
            }
        }

        boolean hlsLoaded = false;
        // Either flag is enough to choose ExoVideoView on a new enough device.
        if ((useHlsSource || isHlsUrl) && (Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN) {
            primaryView.setVisibility(View.INVISIBLE);
            primaryVideoView.setVisibility(View.INVISIBLE);
            secondaryView.setVisibility(View.VISIBLE);
            secondaryVideoView.setVisibility(View.VISIBLE);
            // The primary view is paused and, when pausable, stopped and suspended, so it does not
            // keep playing behind the secondary view.
            primaryVideoView.pause();
            if (primaryVideoView.canPause()) {

                primaryVideoView.stopPlayback();
                primaryVideoView.suspend();
            }

            // A reload of the same stream keeps the existing player.
            if (videoUrl != null && cachedHlsPlayer != null && videoUrl.equals(cachedHlsPlayer.getUrl())) {
                hlsPlayer = cachedHlsPlayer;
            } else {
                // A different URL releases the cached player before a new one is built, so only
                // one cached stream is kept.
                if (cachedHlsPlayer != null) {
                    cachedHlsPlayer.release();
                }
                hlsPlayer = new ExoVideoView(secondaryVideoView, videoUrl);
            }

            // An unavailable player is not cached and falls through to the primary view, where
            // hlsPlayer is muted and set to null.
            if (hlsPlayer.isAvailable()) {
                cachedHlsPlayer = hlsPlayer;

                hlsPlayer.setOnCompletionListener(completionListener);
                // Live HLS sources get no error listener here.
                hlsPlayer.setOnErrorListener(useHlsSource ? null : errorListener);
                hlsPlayer.setOnPreparedListener(preparedListener);

                // Loaded muted and paused. play() starts playback and unmutes.
                hlsPlayer.setMuted(true);
                hlsPlayer.pause();
                hlsLoaded = true;
            }

        }

        // Also reached below API 16 or with an invalid ExoVideoView. The old HLS player is muted
        // but stays cached.
        if (!hlsLoaded) {
            primaryView.setVisibility(View.VISIBLE);
            primaryVideoView.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.INVISIBLE);
            secondaryVideoView.setVisibility(View.INVISIBLE);
            if (hlsPlayer != null) {
                hlsPlayer.setMuted(true);
            }
            hlsPlayer = null;
            // The primary view's previous playback is stopped and suspended before it gets a new
            // source.
            if (primaryVideoView.canPause()) {
                primaryVideoView.stopPlayback();
                primaryVideoView.suspend();
            }

            // Ad sources go to a new AdPlayerController on the primary view with the source's ad
            // container, and videoUrl is used as the ad tag URL.
            if (videoSource != null && videoSource.isGoogleIma()) {
                VtnLog.logInfo("Load google Ima Ad: " + videoUrl);
                // The ad controller takes over these listeners instead of the VideoView.
                primaryVideoView.setOnCompletionListener(null);
                primaryVideoView.setOnErrorListener(null);
                primaryVideoView.setOnPreparedListener(null);

                imaPlayer = new AdPlayerController(primaryVideoView.getContext(), primaryVideoView, videoSource.getAdContainer());
                imaPlayer.setOnCompletionListener(completionListener);
                imaPlayer.setOnErrorListener(errorListener);
                imaPlayer.setOnPreparedListener(preparedListener);
                // The AdEventHandler stored by setAdsListener is given to the ad controller here,
                // at load time.
                imaPlayer.setEventHandler(adsListener);
                imaPlayer.setAdTagUrl(videoUrl);
            } else {
                VtnLog.logInfo("Load video: " + videoUrl);
                // The overload that takes headers is public only from API 21. Older devices load
                // by path without the header.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A new header map is built on each load and sent with the video request.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-JALNELIN-APP", "v3.0");
                    primaryVideoView.setVideoURI(Uri.parse(videoUrl), headers);
                } else {
                    primaryVideoView.setVideoPath(videoUrl);
                }

                // The stored listeners move to the VideoView only after its new source is set.
                primaryVideoView.setOnCompletionListener(completionListener);
                primaryVideoView.setOnErrorListener(errorListener);
                primaryVideoView.setOnPreparedListener(preparedListener);
            }
        }
    }

    @Override
    public void pause() {
        if (imaPlayer != null) {
            imaPlayer.pause();
        } else if (hlsPlayer != null) {
            hlsPlayer.pause();
        } else {
            primaryVideoView.pause();
        }
    }

    @Override
    public void stop() {
        // Stops the ad, or else both HLS players and the primary view. Nothing is released, so a
        // later load of the same URL can reuse the cached stream.
        if (imaPlayer != null) {
            imaPlayer.stop();
        } else {
            if (hlsPlayer != null) {
                hlsPlayer.stop();
            }
            if (cachedHlsPlayer != null) {
                cachedHlsPlayer.stop();
            }
            primaryVideoView.suspend();
        }
    }

    @Override
    public int getDuration() {
        // Reported in seconds. Live HLS on the primary view reports the current position as its
        // duration; for example, 90 s into a stream the duration is 90.
        return imaPlayer != null ? imaPlayer.getDuration() : hlsPlayer != null ? hlsPlayer.getDuration() : useHlsSource ? getCurrentPosition() : primaryVideoView.getDuration() / millisPerSecond;
    }

    @Override
    public boolean isPlaying() {
        return imaPlayer != null ? imaPlayer.isPlaying() : hlsPlayer != null ? hlsPlayer.isPlaying() : primaryVideoView.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Reported in seconds; the VideoView's 12500 ms becomes 12 by integer division.
        return imaPlayer != null ? imaPlayer.getPosition() : hlsPlayer != null ? hlsPlayer.getCurrentPosition() : primaryVideoView.getCurrentPosition() / millisPerSecond;
    }

    @Override
    public int getBufferedSeconds() {
        // The VideoView gives a percentage, which is scaled by the duration in seconds; for
        // example, 40 percent of a 60 s video gives 40 * 60 / 100 = 24 s.
        return imaPlayer != null ? imaPlayer.getBufferedSeconds() : hlsPlayer != null ? hlsPlayer.getBufferedSeconds() : primaryVideoView.getBufferPercentage() * getDuration() / 100;
    }

    @Override
    public String getVideoUrl() {
        return sourceUrl;
    }

    @Override
    public boolean isHls() {
        // Reports only live HLS, so a non-live .m3u8 gives false even when it plays through
        // ExoVideoView.
        return useHlsSource;
    }

    @Override
    public void release() {
        // Frees the ad controller's ads and releases both HLS players; the primary VideoView is
        // not released here.
        if (imaPlayer != null) {
            imaPlayer.destroyAds();
        }
        if (hlsPlayer != null) {
            hlsPlayer.release();
            hlsPlayer = null;
        }
        if (cachedHlsPlayer != null) {
            cachedHlsPlayer.release();
            cachedHlsPlayer = null;
        }
    }

}
