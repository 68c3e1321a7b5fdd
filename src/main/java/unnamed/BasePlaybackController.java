/*
 * The constructor registers this object as the player's completion, error, prepared and ad-event
 * listener, sets up the overlay, and announces the playlist once through onVtnVideoReady. start
 * asks the subclass to fill an empty queue, loads the head and hands it to startPlayback, which
 * marks it active, sends start tracking and begins the tick. onCompletion, onError and skipAd all
 * end the head through playNext, which passes the head's active flag to the next item or calls
 * onPlaybackFinished. The queue, the head's flags and the ticking flag are shared by button
 * clicks, player callbacks and the Handler tick.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelin.error.ErrorCode;
import com.jalnelin.player.request.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of ad and content items in one player. The head of the queue is the current item;
 * when it ends the next one takes its place, and an empty queue is refilled by
 * onPlaybackFinished. While an item plays, a tick updates the overlay and sends progress tracking.
 */
public abstract class BasePlaybackController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AdEventHandler {

    /**
     * Interval between onTick runs while ticking, so the overlay and progress tracking update
     * twice a second.
     */
    private static final long TICK_MILLIS = 500;

    protected final Context context;
    protected final Playlist playlist;
    protected final PlayerControl videoPlayer;
    protected final PlayerOverlay overlay;
    protected final VideoListener videoListener;
    private final PlayPauseCallback uiController;
    private final AdListener adListener;

    /**
     * Index 0 is the current item, and every method that reads the head checks for an empty queue
     * first.
     */
    protected final List<MediaLoader> queue = new ArrayList<MediaLoader>();
    protected boolean completed = false;

    public final ViewHolder viewHolder = new ViewHolder();

    /**
     * Created on the constructing thread's Looper, so every tick runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Guards the tick loop: run re-posts itself only while this is true, and startTick reads it so
     * that only one chain of posts exists.
     */
    private boolean ticking = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked on each run, so once stopTick clears the flag, a run that is already posted
            // does not continue the chain.
            if (ticking) {
                onTick();
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /**
     * Gives ad loaders the view that ad SDKs draw into.
     */
    public class ViewHolder {
        public ViewGroup getAdContainer() {
            return overlay.getAdRoot();
        }
    }

    /**
     * The player hands its listeners to a back end only on load, so they are set here, before any
     * item is loaded.
     */
    public BasePlaybackController(Context context,
                                  Playlist playlist,
                                  PlayerControl videoPlayer,
                                  PlayerOverlay overlay,
                                  VideoListener videoListener,
                                  FullscreenState fullscreenState,
                                  PlayPauseCallback uiController,
                                  AdListener adListener) {
        this.context = context;
        this.playlist = playlist;
        this.videoPlayer = videoPlayer;
        this.overlay = overlay;
        this.videoListener = videoListener;
        this.uiController = uiController;
        this.adListener = adListener;

        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnPreparedListener(this);
        // Ad SDK playback reports onAdStart, onAdQuartile and onAdFinish to this controller
        // through this listener.
        videoPlayer.setAdsListener(this);

        overlay.setFallbackPoster(context, playlist);
        overlay.bindFullscreenButtons(this, fullscreenState);
        bindPlayPauseButtons();
        // Before anything is queued the play button is offered, so the first click goes through
        // start.
        showIdle();

        // Playlist metadata is sent once, at construction, before any item is loaded or played.
        VideoReadyEvent readyEvent = new VideoReadyEvent();
        readyEvent.id = playlist.getId();
        readyEvent.key = playlist.getKey();
        readyEvent.title = playlist.getTitle();
        readyEvent.category = playlist.getCategory();
        readyEvent.keywords = playlist.getKeywords();
        readyEvent.duration = playlist.getDuration();
        readyEvent.mimeType = playlist.getMimeType();
        readyEvent.deliveryType = playlist.getDeliveryType();
        readyEvent.mediaUrl = playlist.getMediaUrl();
        readyEvent.posterUrl = playlist.getPosterUrl();
        videoListener.onVtnVideoReady(readyEvent);
    }

    /**
     * Called when the queue has run empty: interrupted is true when nothing was played yet, false
     * at the natural end of the last item. The subclass queues the next items.
     */
    protected abstract void onPlaybackFinished(boolean interrupted);

    /**
     * Numbers the queued items by their place in the queue.
     */
    protected void refreshQueue() {
        // Rewrites each index after playNext removes the head; for example, a queue of three
        // becomes indices 0 and 1 once the head is gone.
        for (int i = 0; i < queue.size(); i++) {
            queue.get(i).index = i;
        }
    }

    /**
     * Loads the current item, filling the queue first when it is empty. With play set the item
     * becomes active and plays; auto tells that nobody asked for it.
     */
    public void start(boolean play, boolean auto) {
        // An empty queue asks the subclass for items with interrupted true; if it still queues
        // nothing, start returns without touching the player.
        if (queue.isEmpty()) {
            onPlaybackFinished(true);
        }
        if (queue.isEmpty()) {
            return;
        }
        // Loading comes first because startPlayback delivers the head to the player as it was just
        // loaded.
        loadCurrentItem();
        startPlayback(play, auto);
    }

    public boolean isCurrentItem(MediaLoader loader) {
        // Compares by identity, so only the exact loader at the head counts; an empty queue gives
        // false.
        return !queue.isEmpty() && queue.get(0) == loader;
    }

    /**
     * Loads the current item into the player. An ad without a response is requested first; this
     * is called again when its response arrives.
     */
    public void loadCurrentItem() {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        // An ad with a response plays its media URL. Without a response the loader is started with
        // this controller as listener and nothing is loaded into the player yet.
        if (head.kind == MediaLoader.Kind.AD) {
            if (head.response != null) {
                videoPlayer.load(head.response.getMediaUrl(), head.adDetails);
            } else {
                head.startWithListener(context, this);
            }
        } else {
            // Content items load by their contentId rather than a media URL.
            videoPlayer.load(head.contentId, head.adDetails);
        }
        // The overlay is refreshed even while an ad request is pending; the loader stays visible
        // until onPrepared or onAdStart hides it.
        overlay.setLoaderVisible(true);
        overlay.populateAdViews(this, head);
        overlay.setContentInteractions(this, head);
        overlay.bindClickThrough(this, head);
    }

    /**
     * Plays the current item when it is active and loaded, and sends its start tracking.
     */
    public void startPlayback(boolean play, boolean auto) {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        // With play false the head's existing active flag decides, which is how playNext continues
        // only when the finished item had been active.
        if (play) {
            head.active = true;
        }
        if (!head.active) {
            showIdle();
            return;
        }
        // The head is delivered to the player even when it is an ad still waiting for its
        // response.
        head.deliver(videoPlayer);
        // Start tracking and the UI play callback wait for content, or for an ad that has
        // responded. A waiting ad gets only the tick, and loadCurrentItem runs again when its
        // response arrives.
        if (head.kind == MediaLoader.Kind.CONTENT || head.responded) {
            // A count above zero lets the play button resume in place instead of starting over.
            head.attempts++;
            head.dispatcher.trackStart(head);
            if (auto) {
                head.dispatcher.trackAutoplay(head);
            }
            uiController.play();
        }
        startTick();
    }

    public void pausePlayback(boolean notify, boolean interrupted) {
        // The tick keeps running after a pause, so the overlay goes on reflecting the paused
        // player.
        videoPlayer.pause();
        // Without notify the player pauses silently, with no pause tracking and no UI callback.
        if (notify && !queue.isEmpty()) {
            MediaLoader head = queue.get(0);
            head.dispatcher.trackPause(head);
            uiController.pause();
        }
    }

    /**
     * Stops the player. An interrupted stop keeps the queue, so playback goes on from the current
     * item; any other stop empties it, so the next start builds it again.
     */
    public void stop(boolean notify, boolean interrupted) {
        // The tick stops before the player, so no further tick reads progress from a stopped
        // player.
        stopTick();
        videoPlayer.stop();
        if (!interrupted) {
            queue.clear();
        }
        if (notify) {
            uiController.pause();
        }
        // Stopping always returns the overlay to its idle state with the play button shown.
        showIdle();
    }

    public void clear() {
        // Empties the queue without touching the player, tick or overlay.
        queue.clear();
    }

    public void release() {
        // Final teardown releases the player back ends and cancels overlay retries; the queue is
        // left as it is.
        stopTick();
        videoPlayer.release();
        overlay.cancelRetries();
    }

    protected synchronized void onTick() {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        boolean playing = videoPlayer.isPlaying();
        overlay.updateProgress(head.kind, videoPlayer);
        // Only an ad with a response can become skippable, and only while head.matches holds for
        // the player.
        if (head.kind == MediaLoader.Kind.AD && head.response != null && head.matches(videoPlayer)) {
            // The offset is taken as seconds, or as a percentage of the duration when
            // hasSkipOffset is true. For example, 25 with a 40 s ad gives 25 * 40 / 100 = 10 s,
            // and 30 with a 15 s ad truncates to 4 s.
            int skipOffset = head.response.getSkipOffsetSeconds();
            if (head.response.hasSkipOffset()) {
                skipOffset = skipOffset * videoPlayer.getDuration() / 100;
            }
            // An offset of zero or less never makes the ad skippable; once set, skippable is never
            // reset by this code.
            if (skipOffset > 0 && videoPlayer.getCurrentPosition() >= skipOffset) {
                head.skippable = true;
            }
        }
        overlay.updateSkipButton(head, videoPlayer);
        overlay.sendProgressTriggers(head, videoPlayer, this);
        overlay.toggleFallbackPoster(head, videoPlayer);
        overlay.updatePlayButton(playing, head);
        overlay.updateControlBars(playing, head);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        head.ended = true;
        // Complete tracking is sent before playNext removes the head.
        head.dispatcher.trackComplete(head);
        if (head.kind == MediaLoader.Kind.AD) {
            adListener.onAdComplete();
        }
        playNext();
    }

    /**
     * A failed ad is skipped; a failed content item shows the error with a tap to retry.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        if (queue.isEmpty()) {
            return true;
        }
        MediaLoader head = queue.get(0);
        if (head.kind == MediaLoader.Kind.AD) {
            // The error code chosen depends on whether the ad had already responded; the ad is
            // then dropped and the queue advances.
            PlaybackError error = PlaybackError.create(head.responded ? ErrorCode.EC_405 : ErrorCode.EC_400);
            head.dispatcher.trackError(head, error);
            adListener.onAdError(error.getMessage());
            playNext();
        } else {
            head.dispatcher.trackError(head, PlaybackError.create(ErrorCode.EC_400));
            // Content errors stop the tick but keep the queue, so the retry restarts the same head
            // through start.
            stopTick();
            overlay.showError("Unable to play the video. Tap here to retry", new RetryTouchListener() {
                @Override
                public boolean isOfflineRetry() {
                    return false;
                }

                @Override
                public boolean onTouch(View root, MotionEvent motionEvent) {
                    overlay.clearError();
                    start(true, false);
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The loader hides once the media is ready, and the ad bars show only when the head is an
        // ad.
        overlay.setLoaderVisible(false);
        if (!queue.isEmpty()) {
            overlay.setAdBarsVisible(queue.get(0).kind == MediaLoader.Kind.AD, true);
        }
    }

    public void skipAd() {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        // Skip tracking is sent instead of the complete tracking that onCompletion would send.
        head.dispatcher.trackSkip(head);
        head.ended = true;
        playNext();
    }

    /**
     * Drops the finished head. The next item inherits its active flag, or the queue is refilled
     * when it has run empty.
     */
    private void playNext() {
        // Callers check for an empty queue first, because remove(0) on an empty list throws
        // IndexOutOfBoundsException.
        MediaLoader done = queue.remove(0);
        if (queue.isEmpty()) {
            stopTick();
            // onPlaybackFinished may refill the queue, but nothing is loaded or played here; the
            // next start does that.
            onPlaybackFinished(false);
            showIdle();
            return;
        }
        // The next item plays on its own only if the finished one had been started.
        queue.get(0).active = done.active;
        refreshQueue();
        loadCurrentItem();
        startPlayback(false, false);
    }

    public void seekTo(int seconds) {
        // Passed on in seconds; DualVideoViewPlayer converts them for the primary VideoView.
        videoPlayer.seekTo(seconds);
    }

    public void setFullscreen(boolean fullscreen) {
        if (queue.isEmpty()) {
            return;
        }
        MediaLoader head = queue.get(0);
        // Only tracking is sent here; layout changes are left to the caller.
        if (fullscreen) {
            head.dispatcher.trackFullscreen(head);
        } else {
            head.dispatcher.trackExitFullscreen(head);
        }
    }

    public void sendEvent(String key) {
        videoListener.onVtnVideoEvent(key);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onAdStart() {
        // Ad SDK playback has started, so the loader shown by loadCurrentItem is hidden.
        overlay.setLoaderVisible(false);
    }

    @Override
    public void onAdQuartile(int quartile) {
        if (!queue.isEmpty()) {
            MediaLoader head = queue.get(0);
            // The quartile is forwarded with this controller to the head's dispatcher.
            head.dispatcher.trackQuartiles(quartile, head, this);
        }
    }

    /**
     * An ad SDK plays its ad outside the video view, so its end is the end of the item.
     */
    @Override
    public void onAdFinish() {
        onCompletion(null);
    }

    private void bindPlayPauseButtons() {
        overlay.getContentRoot().findViewById(R.id.vtn_btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaLoader head = queue.isEmpty() ? null : queue.get(0);
                // A head that is active and has started at least once resumes in place with resume
                // tracking. Otherwise start loads and plays from the head, and the play click is
                // tracked on whatever head start left.
                if (head != null && head.active && head.attempts > 0) {
                    videoPlayer.play();
                    head.dispatcher.trackResume(head);
                    uiController.play();
                    startTick();
                } else {
                    start(true, false);
                    if (!queue.isEmpty()) {
                        queue.get(0).dispatcher.trackPlayClick(queue.get(0));
                    }
                }
            }
        });
        overlay.getContentRoot().findViewById(R.id.vtn_btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notify is true, so pause tracking and the UI callback fire.
                pausePlayback(true, false);
            }
        });
    }

    /**
     * Nothing plays: the loader is hidden and the play button offered.
     */
    private void showIdle() {
        overlay.setLoaderVisible(false);
        // The pause button is hidden while the play button shows, so only one of them is visible
        // at a time.
        overlay.getContentRoot().findViewById(R.id.vtn_btn_play).setVisibility(View.VISIBLE);
        overlay.getContentRoot().findViewById(R.id.vtn_btn_pause).setVisibility(View.GONE);
    }

    private void startTick() {
        // A second call while ticking does nothing, so the 500 ms loop never doubles.
        if (!ticking) {
            ticking = true;
            // post rather than postDelayed, so the first tick runs at once instead of after 500
            // ms.
            handler.post(tick);
        }
    }

    private void stopTick() {
        // Clears the flag and removes the pending post; calling it when no tick is running changes
        // nothing.
        ticking = false;
        handler.removeCallbacks(tick);
    }
}
