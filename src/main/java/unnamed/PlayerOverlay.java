/*
 * Keeps a player's on-screen controls in step with playback across two view trees: contentRoot
 * holds the seek bar, play and pause buttons, content timer and ad click-through layer, while
 * adRoot holds the ad progress bar, ad timer, skip button and error bar. Polling methods read
 * times from a PlayerControl and write them to widgets or the MediaLoader, and bind methods attach
 * touch listeners that call back into a BasePlaybackController. The fields statusText,
 * progressBar, seekBar, position and duration are scratch shared by several methods, so they hold
 * whatever the last call wrote. The inError flag, set by showError and cleared by clearError,
 * hides the loader view and gates a Handler-driven retry loop.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.player.icons.Icon;
import com.jalnelin.player.request.MediaLoader;
import com.jalnelin.player.request.RequestKeys;
import com.jalnelin.player.view.BasePlayerView;

import java.util.ArrayList;
import java.util.List;

public class PlayerOverlay {

    private final BasePlayerView view;
    private final boolean fullscreenEnabled;
    private final ViewGroup contentRoot;
    private final ViewGroup adRoot;

    /**
     * Created on the constructing thread's Looper, so retry runnables run on that thread; every
     * removeCallbacksAndMessages(null) on it drops all pending retries at once.
     */
    private Handler handler = new Handler();

    private ProgressBar progressBar;
    private TextView statusText;
    private SeekBar seekBar;

    private int duration;
    private String statusMessage;
    private int skipSecondsLeft;
    private int remainingTime;
    private int position;
    private int bufferedPosition;

    private final String logTag = this.getClass().getSimpleName();
    /**
     * Set by showError and cleared by clearError; while true, setLoaderVisible keeps the loader
     * view hidden and the retry runnable keeps going.
     */
    private boolean inError = false;

    public PlayerOverlay(ViewGroup contentRoot, BasePlayerView view, boolean fullscreenEnabled, ViewGroup adRoot) {
        this.contentRoot = contentRoot;
        this.view = view;
        this.fullscreenEnabled = fullscreenEnabled;
        this.adRoot = adRoot;
    }

    protected ViewGroup getContentRoot() {
        return this.contentRoot;
    }

    /**
     * Loads the playlist's poster URL into the fallback poster view through the image loader of
     * the context's shared request queue; toggleFallbackPoster decides when it is shown.
     */
    public void setFallbackPoster(Context context, Playlist playlist) {
        String imageUrl = playlist.getPosterUrl();
        VtnLog.logVerboseTagged(logTag, "setFallbackPoster: " + imageUrl);
        NetworkImageView posterView = (NetworkImageView) this.getView().findViewById(R.id.vtn_fallback_poster);
        posterView.setImageUrl(imageUrl, RequestQueues.getInstance(context).getImageLoader());
    }

    /**
     * Reads duration, position and buffered amount from the player, flooring each at 0, and writes
     * them to the ad bar or the content seek bar by loader kind; nothing happens when either
     * argument is null or the kind is neither AD nor CONTENT. For example, duration 30 and
     * position 27 give a remaining time of 3.
     */
    protected synchronized void updateProgress(MediaLoader.Kind kind, PlayerControl player) {
        if (kind == null || player == null) {
            return;
        }
        duration = Math.max(0, player.getDuration());
        position = Math.max(0, player.getCurrentPosition());
        bufferedPosition = Math.max(0, player.getBufferedSeconds());
        // Floored again so a position past the reported duration shows 0 left rather than a
        // negative count.
        remainingTime = Math.max(0, duration - position);

        VtnLog.logPoll("updateProgressView: " + duration + ", " + position + ", " + bufferedPosition + ", " + remainingTime);

        if (kind == MediaLoader.Kind.AD) {
            progressBar = (ProgressBar) adRoot.findViewById(R.id.vtn_ad_progress_bar);
            progressBar.setProgress(position);
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferedPosition);

            statusText = (TextView) adRoot.findViewById(R.id.vtn_ad_timer_text);
            // Remaining 0 or 1 both take the singular, as in "Ad: 1 sec", while 3 gives "Ad: 3
            // secs".
            statusMessage = "Ad: " + remainingTime + " sec" + (remainingTime > 1 ? "s" : "");
            statusText.setText(statusMessage);
        } else if (kind == MediaLoader.Kind.CONTENT) {
            seekBar = (SeekBar) contentRoot.findViewById(R.id.vtn_seek_bar);
            // The max is set before the progress so the new position is measured against this
            // item's duration, not clamped to a smaller max left by an earlier item.
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            seekBar.setSecondaryProgress(bufferedPosition);
            // HLS streams hide the seek bar with INVISIBLE, so it keeps its layout space.
            seekBar.setVisibility(player.isHls() ? View.INVISIBLE : View.VISIBLE);

            statusText = (TextView) contentRoot.findViewById(R.id.vtn_content_timer_text);
            statusText.setText(NetworkUtils.formatDuration(remainingTime));
        }
    }

    /**
     * Shows the skip button only for ad loaders with a response whose skip offset is positive. The
     * text is the countdown, "Skip Ad >>" when loader.skippable is set, or empty otherwise.
     */
    protected synchronized void updateSkipButton(MediaLoader loader, PlayerControl player) {
        VtnLog.logPoll("populateAdSkipButton");
        if (loader.kind != MediaLoader.Kind.AD || loader.response == null) {
            return;
        }

        int mSkipOffset = loader.response.getSkipOffsetSeconds();
        VtnLog.logPoll("mSkipOffset: " + mSkipOffset);
        // The skip view is GONE for a zero or negative offset, yet its text is still written
        // below.
        adRoot.findViewById(R.id.vtn_ad_skip_ad).setVisibility(mSkipOffset <= 0 ? View.GONE : View.VISIBLE);

        statusText = (TextView) adRoot.findViewById(R.id.vtn_ad_skip_ad);

        // Starts from the final text: "Skip Ad >>" once the loader allows skipping, else empty,
        // which also covers a countdown that has reached 0.
        statusMessage = loader.skippable ? "Skip Ad >>" : "";
        // The countdown is computed only when an offset exists, skipping is not yet allowed and
        // this loader matches the current player.
        if (mSkipOffset > 0 && !loader.skippable && loader.matches(player)) {
            position = Math.max(0, player.getCurrentPosition());

            skipSecondsLeft = 0;
            if (loader.response.hasSkipOffset()) {
                // skip offset is a percentage of the ad's duration
                if (player.getCurrentPosition() > 0 && player.getDuration() > 0) {
                    double cPos = player.getCurrentPosition();
                    double dur = player.getDuration();
                    if (dur > 0 && cPos < dur) {
                        try {
                            if (loader.response.getSkipOffsetSeconds() > 0 && loader.response.getSkipOffsetSeconds() < 100) {
                                // For example, offset 25 on a 40-second ad gives 25*40/100 = 10,
                                // and at position 4 leaves 6, shown as "Skip ad in 6 secs"; an
                                // offset of 100 or more, or position 0, leaves the countdown at 0
                                // and the text as set above.
                                skipSecondsLeft = (int) ((loader.response.getSkipOffsetSeconds() * dur) / 100);
                                skipSecondsLeft = Math.max(0, skipSecondsLeft - position);
                            }
                        } catch (ArithmeticException ex) {
                        }
                    }
                }
            } else {
                // Otherwise the offset is absolute seconds: offset 5 at position 3 leaves 2.
                skipSecondsLeft = Math.max(0, mSkipOffset - position);
            }

            if (skipSecondsLeft > 0) {
                statusMessage = "Skip ad in " + skipSecondsLeft + " sec" + (skipSecondsLeft > 1 ? "s" : "");
            }
        }
        statusText.setText(statusMessage);
    }

    /**
     * Turns the current position into a whole percent of the duration and hands it to the loader's
     * dispatcher for quartile tracking, only for the loader that matches the player and only when
     * 0 < position <= duration. For example, 15 of 60 gives 25; integer division rounds down, so
     * 59 of 60 gives 98.
     */
    public void sendProgressTriggers(MediaLoader loader, PlayerControl player, BasePlaybackController controller) {
        if (loader.matches(player)) {
            duration = Math.max(0, player.getDuration());
            position = Math.max(0, player.getCurrentPosition());

            if (duration <= 0 || position <= 0 || position > duration) {
                return;
            }
            try {
                int progressPercent = (position * 100) / duration;

                if (progressPercent <= 100) {
                    loader.progressPercent = progressPercent;
                    loader.dispatcher.trackQuartiles(progressPercent, loader, controller);
                    VtnLog.logPoll("sendProgressTriggers: " + progressPercent + ", " + loader.triggerCursor + ", " + loader.triggerTotal + ", " + loader.triggerLimit);
                }
            } catch (ArithmeticException ex) {
            }
        }
    }

    public void bindClickThrough(final BasePlaybackController controller, final MediaLoader loader) {
        if (loader.kind != MediaLoader.Kind.AD || loader.response == null) {
            // A content item, or an ad still loading, gets no click-through layer.
            contentRoot.findViewById(R.id.vtn_ad_click_through).setVisibility(View.GONE);
            contentRoot.findViewById(R.id.vtn_ad_click_through).setOnTouchListener(null);
            return;
        }

        // For a loaded ad the layer is shown and a touch that ends on it opens the click-through;
        // the listener returns false so the touch is not consumed and other handlers still see it.
        contentRoot.findViewById(R.id.vtn_ad_click_through).setVisibility(View.VISIBLE);
        contentRoot.findViewById(R.id.vtn_ad_click_through).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                handleClickThrough(controller, loader);
                return false;
            }
        });
    }

    protected void bindFullscreenButtons(final BasePlaybackController controller, final FullscreenState fullscreen) {
        updateFullscreenButtons(fullscreen.isFullscreen());

        List<View> exitFullscreenList = new ArrayList<>();
        exitFullscreenList.add(contentRoot.findViewById(R.id.vtn_btn_exit_fullscreen));
        exitFullscreenList.add(adRoot.findViewById(R.id.vtn_btn_exit_fullscreen));

        for (View exitFullscreen : exitFullscreenList) {
            exitFullscreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on the press, not the release: the controller is told first, then the
                    // shared state, and the buttons are redrawn from what the state reports back,
                    // not from the requested value.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        VtnLog.logVerboseTagged(logTag, "vtn_btn_exit_fullscreen: " + v.getTag());
                        controller.setFullscreen(false);
                        fullscreen.setFullscreen(false);
                        updateFullscreenButtons(fullscreen.isFullscreen());
                    }
                    return false;
                }
            });
        }


        List<View> goFullscreenList = new ArrayList<>();
        goFullscreenList.add(contentRoot.findViewById(R.id.vtn_btn_go_fullscreen));
        goFullscreenList.add(adRoot.findViewById(R.id.vtn_btn_go_fullscreen));

        for (View goFullscreen : goFullscreenList) {
            goFullscreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        VtnLog.logVerboseTagged(logTag, "vtn_btn_go_fullscreen: " + v.getTag());
                        controller.setFullscreen(true);
                        fullscreen.setFullscreen(true);
                        updateFullscreenButtons(fullscreen.isFullscreen());
                    }
                    return false;
                }
            });
        }
    }

    protected synchronized void showNetworkError(final RetryTouchListener listener) {
        showError("Network connection is unavailable. Tap here to retry", listener);
    }

    protected void updateFullscreenButtons(Boolean isFullscreen) {
        // A null state hides all four buttons; true shows only the exit buttons and false only the
        // go-fullscreen buttons, in both roots.
        int fullscreenMode = isFullscreen != null && isFullscreen ? View.VISIBLE : View.GONE;
        Boolean showFullscreenFeatures = isFullscreen != null;

        List<View> exitFullscreenList = new ArrayList<>();
        exitFullscreenList.add(contentRoot.findViewById(R.id.vtn_btn_exit_fullscreen));
        exitFullscreenList.add(adRoot.findViewById(R.id.vtn_btn_exit_fullscreen));

        for (View exitFullscreen : exitFullscreenList) {
            exitFullscreen.setVisibility(
                    showFullscreenFeatures && fullscreenMode == View.VISIBLE ?
                            View.VISIBLE : View.GONE
            );
        }


        List<View> goFullscreenList = new ArrayList<>();
        goFullscreenList.add(contentRoot.findViewById(R.id.vtn_btn_go_fullscreen));
        goFullscreenList.add(adRoot.findViewById(R.id.vtn_btn_go_fullscreen));

        for (View goFullscreen : goFullscreenList) {
            goFullscreen.setVisibility(
                    showFullscreenFeatures && fullscreenMode == View.GONE ?
                            View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * Marks the overlay as in error, which hides both hide-on-error holders and the loader, then
     * shows the message on the error bar; a tap reaches the listener only when the finger lifts.
     */
    protected synchronized void showError(final String message, final RetryTouchListener listener) {
        inError = true;
        updateErrorVisibility();

        adRoot.findViewById(R.id.vtn_error_bar).setVisibility(View.VISIBLE);
        statusText = (TextView) adRoot.findViewById(R.id.vtn_error_message);
        statusText.setText(message);

        statusText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return listener.onTouch(view, event);
                }
                return false;
            }
        });

        // Clears earlier posts first so repeated errors do not stack several retry loops on one
        // handler.
        handler.removeCallbacksAndMessages(null);
        // re-fires with a growing delay while the error stays shown, at most 20 times
        handler.postDelayed(new Runnable() {
            // The counter lives in this runnable, so each showError call starts a fresh count at
            // 0.
            public int attempts = 0;

            @Override
            public void run() {
                if (!inError) {
                    return;
                }

                handler.removeCallbacksAndMessages(null);
                try {
                    // Each firing only logs and reschedules, and only while the error bar still
                    // exists in adRoot; an IllegalStateException inside this block is swallowed.
                    if (!(adRoot == null || adRoot.findViewById(R.id.vtn_error_bar) == null)) {
                        attempts++;
                        VtnLog.logPollTagged(logTag, "onErrorBackoff(" + attempts + ") fired for: " + message);
                        if (listener.isOfflineRetry() && attempts < 20) {
                            // Delays grow by 3 seconds per attempt and cap at 30: after the first
                            // 5-second wait, attempt 1 waits 3000 ms, attempt 2 waits 6000 ms and
                            // attempts 10 to 19 wait 30000 ms; a listener that is not an offline
                            // retry gets no further firing.
                            handler.postDelayed(
                                    this, Math.max(1, Math.min(10, attempts)) * 3000
                            );
                        }
                    }
                } catch (IllegalStateException ex) {
                }
            }
        }, 5000);
    }

    protected synchronized void setLogoVisible(boolean show) {
        this.getView()
                .findViewById(R.id.vtn_logo_jalnelin)
                .setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected synchronized void updateControlBars(boolean playerWasPlaying, MediaLoader loader) {
        // The content bar shows only while not playing and when either the loader is active or
        // loader.index is above 0.
        contentRoot.findViewById(R.id.vtn_content_control_bar)
                .setVisibility((!playerWasPlaying && (loader.active || loader.index > 0)) ? View.VISIBLE : View.GONE);

        // The ad's bars show only while an ad item plays; content counts attempts too.
        boolean isAdVideo = loader.kind == MediaLoader.Kind.AD;
        // The hide and show tests are not exact opposites: a playing ad with active set but no
        // attempts, or attempts but not active, matches neither, so both ad bars keep their
        // current visibility.
        if (!isAdVideo || !playerWasPlaying || (!loader.active && loader.attempts <= 0)) {
            contentRoot.findViewById(R.id.vtn_ad_control_bar).setVisibility(View.GONE);
            adRoot.findViewById(R.id.vtn_ad_info_bar).setVisibility(View.GONE);
        }

        if (isAdVideo && playerWasPlaying && loader.active && loader.attempts > 0) {
            contentRoot.findViewById(R.id.vtn_ad_control_bar).setVisibility(View.VISIBLE);
            adRoot.findViewById(R.id.vtn_ad_info_bar).setVisibility(View.VISIBLE);

            // When a loader that has responded reports adDetails.isGoogleIma(), skip, timer and
            // click-through become INVISIBLE, keeping their space; otherwise all three are shown.
            boolean hideAdControls =
                    loader != null &&
                            loader.responded &&
                            loader.adDetails != null &&
                            loader.adDetails.isGoogleIma();

            adRoot.findViewById(R.id.vtn_ad_skip_ad).setVisibility(hideAdControls ? View.INVISIBLE : View.VISIBLE);
            adRoot.findViewById(R.id.vtn_ad_timer_text).setVisibility(hideAdControls ? View.INVISIBLE : View.VISIBLE);
            contentRoot.findViewById(R.id.vtn_ad_click_through).setVisibility(hideAdControls ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected synchronized void setAdBarsVisible(boolean isAdVideo, boolean playing) {
        adRoot.findViewById(R.id.vtn_ad_info_bar).setVisibility(
                isAdVideo && playing ? View.VISIBLE : View.GONE
        );

        contentRoot.findViewById(R.id.vtn_ad_control_bar).setVisibility(
                !isAdVideo || !playing ? View.GONE : View.VISIBLE
        );
    }

    public View getView() {
        return this.view;
    }

    /**
     * Hides the poster while an active loader plays media of known length, or while a loader that
     * is neither active nor ended has a known length and a position above 0; in every other case
     * the poster is shown. posterNeeded only feeds the log line.
     */
    public void toggleFallbackPoster(MediaLoader loader, PlayerControl player) {
        boolean posterNeeded = true;
        if (loader.active && player.getDuration() > 0 && player.isPlaying()) {
            posterNeeded = false;
            getView().findViewById(R.id.vtn_fallback_poster).setVisibility(
                    View.INVISIBLE
            );
        } else if (!loader.active && !loader.ended && player.getDuration() > 0 && player.getCurrentPosition() > 0) {
            posterNeeded = false;
            getView().findViewById(R.id.vtn_fallback_poster).setVisibility(
                    View.INVISIBLE
            );
        } else {
            getView().findViewById(R.id.vtn_fallback_poster).setVisibility(
                    View.VISIBLE
            );
        }

        VtnLog.logPoll("toggleFallbackPoster: " + posterNeeded + ", " + loader.active + ", " + player.isPlaying() + ", " + player.getDuration() + ", " + player.getCurrentPosition());
    }

    protected void handleClickThrough(BasePlaybackController controller, MediaLoader loader) {
        // Needs a response and a non-empty click-through URL; otherwise the tap does nothing.
        if (!loader.responded || loader.response == null) {
            return;
        }

        String clickUrl = loader.response.getClickThrough();
        VtnLog.logVerboseTagged(logTag, "vtn_ad_click_through: " + clickUrl);
        if (clickUrl == null || "".equals(clickUrl)) {
            return;
        }
        // Playback is paused and the click and "interacted" event are tracked before the view
        // intent, so they are recorded even if no app can open the URL; NullPointerException and
        // ActivityNotFoundException from the launch are caught and ignored.
        controller.pausePlayback(true, false);
        loader.dispatcher.trackClick(loader, false);
        controller.sendEvent(RequestKeys.keyFor(RequestKeys.SourceType.AD, "interacted"));
        try {
            controller.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(clickUrl)));
        } catch (NullPointerException ex) {
        } catch (ActivityNotFoundException ex2) {
        }
    }

    protected void setLoaderVisible(boolean visible) {
        // The loader view never shows while inError is set, but the logo follows the requested
        // value regardless.
        this.getView()
                .findViewById(R.id.vtn_player_loader_view)
                .setVisibility(visible && !inError ? View.VISIBLE : View.GONE);

        setLogoVisible(visible);
    }

    protected synchronized void updatePlayButton(boolean isPlaying, MediaLoader loader) {
        // Exactly one of play and pause is visible; the play view is a TextView whose text is an
        // icon glyph, replay for a ready and ended loader, centered play otherwise.
        contentRoot.findViewById(R.id.vtn_btn_play).setVisibility(!isPlaying ? View.VISIBLE : View.GONE);
        contentRoot.findViewById(R.id.vtn_btn_pause).setVisibility(!isPlaying ? View.GONE : View.VISIBLE);

        statusText = (TextView) contentRoot.findViewById(R.id.vtn_btn_play);
        if (loader.ready && loader.ended) {
            statusText.setText(Icon.REPLAY.toString());
        } else {
            statusText.setText(Icon.CENTERPLAY.toString());
        }
    }

    protected void populateAdViews(final BasePlaybackController controller, final MediaLoader loader) {

        // An ad still waiting for its response gets an empty ad bar with max 0, a blank timer and
        // no click-through layer; the skip button is hidden whenever the loader is not yet
        // skippable.
        if (loader.kind == MediaLoader.Kind.AD) {
            if (!loader.skippable) {
                adRoot.findViewById(R.id.vtn_ad_skip_ad).setVisibility(View.GONE);
            }
            if (loader.response == null) {
                contentRoot.findViewById(R.id.vtn_ad_click_through).setVisibility(View.GONE);

                progressBar = (ProgressBar) adRoot.findViewById(R.id.vtn_ad_progress_bar);
                progressBar.setProgress(0);
                progressBar.setMax(0);
                progressBar.setSecondaryProgress(0);

                statusText = (TextView) adRoot.findViewById(R.id.vtn_ad_timer_text);
                statusText.setText("");
            }
        }

        if (loader.kind != MediaLoader.Kind.AD || loader.response == null) {
            return;
        }

        VtnLog.logPoll("populateAdViews");
        // Hidden on every bind; updateSkipButton shows it again when the offset is positive.
        adRoot.findViewById(R.id.vtn_ad_skip_ad).setVisibility(View.GONE);
        final int skipOffset = loader.response.getSkipOffsetSeconds();

        // The skip listener is bound only when skipping is offered. A tap skips only while
        // loader.skippable is set.
        if (skipOffset > 0) {
            adRoot.findViewById(R.id.vtn_ad_skip_ad).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        VtnLog.logVerboseTagged(logTag, "mSkipOffset: " + skipOffset);
                        if (loader.skippable) {
                            controller.skipAd();
                        }
                    }

                    return false;
                }
            });
        }
    }

    protected boolean isFullscreenEnabled() {
        return this.fullscreenEnabled;
    }

    public ViewGroup getAdRoot() {
        return this.adRoot;
    }

    /**
     * Binds the seek bar only for content loaders; the listener re-checks loader.kind on each
     * change, so it seeks only while that loader still reports CONTENT.
     */
    public void setContentInteractions(final BasePlaybackController controller, final MediaLoader loader) {
        if (loader.kind == MediaLoader.Kind.CONTENT) {
            VtnLog.logPoll("setContentUserInteractions");
            seekBar = (SeekBar) contentRoot.findViewById(R.id.vtn_seek_bar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek: the setProgress calls in updateProgress report
                    // fromUser false, so polling never triggers a seek. progress is in the units
                    // of player.getDuration, since updateProgress sets the bar's max to it.
                    if (fromUser && loader.kind == MediaLoader.Kind.CONTENT) {
                        VtnLog.logPoll("onProgressChanged: " + progress);
                        controller.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    protected synchronized void updateErrorVisibility() {
        // The loader and logo are hidden in both states, so clearError also leaves them hidden
        // until something shows them again.
        contentRoot.findViewById(R.id.vtn_hide_on_error_holder).setVisibility(inError ? View.INVISIBLE : View.VISIBLE);
        adRoot.findViewById(R.id.vtn_hide_on_error_holder).setVisibility(!inError ? View.VISIBLE : View.INVISIBLE);
        setLoaderVisible(false);
        setLogoVisible(false);
    }

    protected synchronized void clearError() {
        // Undoes showError: flag off, error bar hidden, message and tap listener removed, and
        // every pending retry dropped.
        inError = false;
        updateErrorVisibility();

        adRoot.findViewById(R.id.vtn_error_bar).setVisibility(View.INVISIBLE);

        statusText = (TextView) adRoot.findViewById(R.id.vtn_error_message);
        statusText.setText("");
        statusText.setOnTouchListener(null);

        handler.removeCallbacksAndMessages(null);
    }

    public void cancelRetries() {
        // Stops the retry loop without touching inError or any view, since the runnable only
        // continues by reposting itself.
        handler.removeCallbacksAndMessages(null);
    }

    public void resetProgressViews() {
        // Returns controls to a neutral state: play and pause both hidden, ad bars hidden, and
        // both bars empty on a scale of 100, unlike the max of 0 that populateAdViews uses for an
        // ad without a response.
        contentRoot.findViewById(R.id.vtn_btn_play).setVisibility(View.GONE);
        contentRoot.findViewById(R.id.vtn_btn_pause).setVisibility(View.GONE);

        setAdBarsVisible(false, false);

        progressBar = (ProgressBar) adRoot.findViewById(R.id.vtn_ad_progress_bar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setSecondaryProgress(0);

        seekBar = (SeekBar) contentRoot.findViewById(R.id.vtn_seek_bar);
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }
}
