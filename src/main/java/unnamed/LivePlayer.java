/*
 * Plays a live HLS stream into a SurfaceView with ExoPlayer and rebuilds the player after
 * failures. The constructor creates a player and starts fetchManifest, which loads the playlist
 * off the UI thread and posts populatePlayer to build the chunk source, sample source and the
 * video and audio renderers and prepare the player. Errors release the player, and
 * scheduleReconnect retries every five seconds while playback is wanted and needsPrepare stays
 * true. The surface callbacks, start, pause and stop share the player, renderer, surface, volume
 * and playWhenReady fields, and liveWindow collects each loaded TS chunk so getLiveDuration and
 * seekLive know how far the stream reaches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.TsChunk;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

public class LivePlayer {

    private static final int millisPerSecond = 1000;

    private ExoPlayer player;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;

    /**
     * Collects a ChunkInfo for each TS chunk the chunk source hands out; it is cleared when the
     * player is released and replaced each time populatePlayer runs.
     */
    private ChunkQueue liveWindow;

    private String videoUrl;
    private final SurfaceView surfaceView;
    private Context context;
    private String logTag = getClass().getSimpleName() + "_EXO_PLAYER";

    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    private Handler handler = new Handler();

    /**
     * Whether playback is wanted; start sets it, pause and stop clear it, and it is copied to each
     * new player in populatePlayer.
     */
    private boolean playWhenReady = false;
    /**
     * True while the current player still needs renderers built and prepared; populatePlayer
     * clears it, releasePlayer and errors set it, and it is what keeps the reconnect loop running.
     */
    private boolean needsPrepare = true;

    private Handler reconnectHandler = new Handler();

    private String userAgent;
    /**
     * Audio volume sent to the audio renderer: 1 normally, 0 while playing in background.
     */
    private float volume = 1;
    /**
     * Latest surface from the holder, or null once destroyed; handed to the video renderer
     * whenever either changes.
     */
    private Surface surface;

    public LivePlayer(SurfaceView surfaceView, String videoUrl) {
        this.videoUrl = videoUrl;
        VtnLog.logInfoTagged(logTag, "Load video: " + this.videoUrl);
        this.surfaceView = surfaceView;
        context = surfaceView.getContext();
        surface = this.surfaceView.getHolder().getSurface();

        // Each surface event stores the new surface and forwards it to the video renderer if one
        // exists; a renderer built later gets it from populatePlayer.
        this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder != null) {
                    surface = holder.getSurface();
                    updateVideoSurface();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder != null) {
                    surface = holder.getSurface();
                    updateVideoSurface();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (holder != null) {
                    surface = null;
                    updateVideoSurface();
                }
            }
        });

        userAgent = Util.getUserAgent(context, "STREAMBOX_LIVE_PLAYER");
        createPlayer();
    }

    private ExoPlayer.Listener playerListener = new ExoPlayer.Listener() {

        @Override
        public void onPlayWhenReadyCommitted() {
            VtnLog.logDebugTagged(logTag, "onPlayWhenReadyCommitted");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            VtnLog.logTraceTagged(logTag, "onPlayerError: " + error.getLocalizedMessage());
            // A failed player is discarded rather than re-prepared: releasePlayer nulls it,
            // scheduleReconnect builds a new one after five seconds if playback is wanted, and the
            // MediaPlayer-style listener is told with a null player and zero codes.
            needsPrepare = true;
            releasePlayer();
            scheduleReconnect();
            if (onErrorListener != null) {
                onErrorListener.onError(null, 0, 0);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String state = "onPlayerStateChanged: " + playWhenReady + "," + playbackState + "=";
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    state += "BUFFERING";
                    break;
                case ExoPlayer.STATE_ENDED:
                    state += "ENDED";
                    // Completion is reported with a null MediaPlayer, so listeners must not use
                    // their argument.
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(null);
                    }
                    break;
                case ExoPlayer.STATE_IDLE:
                    state += "IDLE";
                    break;
                case ExoPlayer.STATE_PREPARING:
                    state += "PREPARING";
                    // The prepared listener fires when the player enters the preparing state, not
                    // when it becomes ready.
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(null);
                    }
                    break;
                case ExoPlayer.STATE_READY:
                    state += "READY";
                    break;
                default:
                    state += "UNKNOWN";
                    break;
            }
            VtnLog.logTraceTagged(logTag, state);
        }
    };

    private HlsSampleSource.EventListener sourceEventListener = new HlsSampleSource.EventListener() {
        @Override
        public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
        }

        @Override
        public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        }

        @Override
        public void onLoadCanceled(int sourceId, long bytesLoaded) {
            VtnLog.logDebugTagged(logTag, "onLoadCanceled: " + sourceId + "," + bytesLoaded);
        }

        @Override
        public void onLoadError(int sourceId, IOException e) {
            VtnLog.logDebugTagged(logTag, "onLoadError: " + sourceId + "," + e.getLocalizedMessage());
        }

        @Override
        public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
        }

        @Override
        public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long positionUs) {
        }
    };

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * true mutes audio and rebuilds the player through stop and start, leaving playWhenReady true;
     * false only restores full volume on the current player. Example: setPlayInBackground(true)
     * sets volume to 0, releases the player, then start creates a new one whose renderers get
     * volume 0 in populatePlayer.
     */
    public void setPlayInBackground(boolean b) {
        VtnLog.logDebugTagged(logTag, "playInBg");
        volume = b ? 0 : 1;
        if (b) {
            stop();
            start();
        }
        if (player != null) {
            updateAudioVolume();
        }
    }

    private void populatePlayer(HlsPlaylist manifest) {
        // Results for a player that has since been released are dropped.
        if (player == null) {
            return;
        }

        VtnLog.logDebugTagged(logTag, "populatePlayer");

        // Stays null when the playlist is a media playlist or the decoder query fails, and the
        // chunk source is then given null indices.
        int[] variantIndices = null;
        if (manifest instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
            try {
                variantIndices = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(context, masterPlaylist.variants, null, false);
                for (Variant variant : masterPlaylist.variants) {
                    VtnLog.logTraceTagged(logTag, "variantIndices: " + variant.url);
                }
            } catch (MediaCodecUtil.DecoderQueryException e) {
                VtnLog.logErrorTagged(logTag, e.getLocalizedMessage());
            }
        }

        // Memory for loaded data is handed out in 65536-byte segments.
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(65536));

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultUriDataSource defaultUriDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);

        // A fresh queue per build, so seek bounds only cover chunks fetched by this player.
        liveWindow = new ChunkQueue();
        // Wraps the default chunk choice to log each chosen chunk's file name, index and start and
        // end in whole seconds, and to record every chosen TS chunk in liveWindow.
        HlsChunkSource chunkSource = new HlsChunkSource(defaultUriDataSource, videoUrl, manifest, bandwidthMeter, variantIndices, 1) {

            @Override
            public void getChunkOperation(TsChunk previousTsChunk, long seekPositionUs, long playbackPositionUs, ChunkOperationHolder out) {
                super.getChunkOperation(previousTsChunk, seekPositionUs, playbackPositionUs, out);
                if (out != null && out.chunk != null && out.chunk.dataSpec != null) {
                    String status = "getChunkOperation: ";
                    if (previousTsChunk != null && previousTsChunk.dataSpec != null && previousTsChunk.dataSpec.uri != null) {
                        status = "getChunkOperation: " + previousTsChunk.dataSpec.uri.getLastPathSegment();
                    }
                    if (out.chunk.dataSpec.uri != null) {
                        status += out.chunk.dataSpec.uri.getLastPathSegment();
                    }
                    // type 1 is a media chunk
                    if (out.chunk.type == 1 && out.chunk instanceof TsChunk) {
                        TsChunk chunk = (TsChunk) out.chunk;
                        status += ", chunkIndex=" + chunk.chunkIndex;
                        // Microseconds become whole seconds by integer division, e.g. 12500000
                        // becomes 12.
                        status += ", " + chunk.startTimeUs / 1000000;
                        status += ", " + chunk.endTimeUs / 1000000;
                    }
                    status += ", playbackPositionUs: " + playbackPositionUs / 1000000;
                    VtnLog.logTraceTagged(logTag, status);
                    if (out.chunk != null && out.chunk instanceof TsChunk && liveWindow != null) {
                        liveWindow.add(new ChunkInfo((TsChunk) out.chunk));
                    }
                }
            }

        };

        // 16777216 bytes is 16 MiB of buffer for the one sample source that both renderers read;
        // load events go to sourceEventListener on handler.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                16777216, handler, sourceEventListener, 0);

        videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

        // Clearing needsPrepare here marks the player as prepared, which makes the next reconnect
        // run do nothing and stops scheduleReconnect from posting again.
        needsPrepare = true;

        if (needsPrepare) {
            needsPrepare = false;
            if (player != null && videoRenderer != null && audioRenderer != null) {
                player.prepare(videoRenderer, audioRenderer);
            }
        }

        // The surface and volume may have been set before these renderers existed, so both are
        // pushed now.
        updateVideoSurface();
        updateAudioVolume();

        player.setPlayWhenReady(playWhenReady);
        // Each populate adds the listener to the newly created player, whose errors then drive the
        // reconnect path.
        player.addListener(playerListener);

        VtnLog.logDebugTagged(logTag, "playWhenReady: " + playWhenReady);
    }

    private void createPlayer() {
        // Two renderers, matching the video and audio renderers passed to prepare.
        player = ExoPlayer.Factory.newInstance(2);
        fetchManifest();
    }

    /**
     * Loads the playlist once off the UI thread, and onSingleManifest posts populatePlayer back to
     * the view. A failed load is reported as a player error, which releases the player for
     * scheduleReconnect to build again.
     */
    private void fetchManifest() {
        VtnLog.logTraceTagged(logTag, "initPlayer");
        // The player this load is for: its result is dropped once another player has replaced it.
        final ExoPlayer target = player;
        new AsyncTask<Void, Void, Void>() {

            public ManifestFetcher<HlsPlaylist> manifestFetcher;

            @Override
            protected Void doInBackground(Void... voids) {
                VtnLog.logDebugTagged(logTag, "doInBackground");
                HlsPlaylistParser parser = new HlsPlaylistParser();
                manifestFetcher = new ManifestFetcher<>(videoUrl, new DefaultUriDataSource(context, userAgent), parser);
                // The handler's looper, that of the thread which built this object, is given to
                // singleLoad as the looper for its callbacks.
                manifestFetcher.singleLoad(handler.getLooper(), new ManifestFetcher.ManifestCallback<HlsPlaylist>() {
                    @Override
                    public void onSingleManifest(final HlsPlaylist playlist) {
                        VtnLog.logTraceTagged(logTag, "onSingleManifest: " + playlist.baseUri + "," + playlist.type);
                        surfaceView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (player == target) populatePlayer(playlist);
                            }
                        });
                    }

                    @Override
                    public void onSingleManifestError(IOException e) {
                        if (player == target) playerListener.onPlayerError(new ExoPlaybackException(e));
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                VtnLog.logDebugTagged(logTag, "onPostExecute");
                // Runs on the UI thread once the load has been started; scheduleReconnect returns
                // at once unless playback is wanted and the player is still unprepared.
                scheduleReconnect();
            }
        }.execute();
    }

    /**
     * After a release the player is null, so a new one is made and createPlayer starts its
     * manifest load; the second branch only runs when renderers exist while needsPrepare is true.
     */
    private void preparePlayer() {
        VtnLog.logDebugTagged(logTag, "preparePlayer");
        if (player == null) {
            createPlayer();
        }

        if (needsPrepare && videoRenderer != null && audioRenderer != null) {
            fetchManifest();
        }
    }

    private void updateAudioVolume() {
        VtnLog.logTraceTagged(logTag, "updateAudio: " + volume);
        if (audioRenderer != null && player != null) {
            // The blocking send waits until the audio renderer has applied the volume.
            player.blockingSendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, volume);
        }
    }

    private void updateVideoSurface() {
        VtnLog.logTraceTagged(logTag, "updateVideoSurface: " + videoRenderer + ":::" + surface);
        if (videoRenderer != null && player != null) {
            // Clearing the surface is sent blocking so the renderer has stopped drawing to it
            // before surfaceDestroyed returns; a new surface is sent without waiting.
            if (surface == null) {
                player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
            } else {
                player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
            }
        }
    }

    /**
     * Keeps the screen on while playback is wanted and lets it turn off otherwise; this only has
     * effect when the view's context is an Activity.
     */
    private void updateKeepScreen() {
        if (playWhenReady) {
            if (context != null && context instanceof Activity) {
                try {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (NullPointerException ignored) {
                }
            }
        } else {
            if (context != null && context instanceof Activity) {
                try {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (NullPointerException ignored) {
                }
            }
        }
    }

    private void releasePlayer() {
        VtnLog.logDebugTagged(logTag, "releasePlayer");
        if (player != null) {
            if (liveWindow != null) {
                liveWindow.clear();
            }
            player.setPlayWhenReady(playWhenReady);
            // The player is released and all its pieces nulled, and needsPrepare is set so the
            // reconnect loop and preparePlayer build a new one.
            player.release();
            player = null;
            videoRenderer = null;
            audioRenderer = null;
            needsPrepare = true;
        }
    }

    private void scheduleReconnect() {
        if (!playWhenReady || needsPrepare == false) {
            return;
        }
        // Any pending attempt is dropped first, so at most one retry is queued. Each run calls
        // preparePlayer and then reschedules itself, giving a retry every 5000 ms until
        // populatePlayer clears needsPrepare or pause or stop clear the queue.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VtnLog.logTraceTagged(logTag, "reconnectPlayer");
                if (needsPrepare) {
                    preparePlayer();
                    scheduleReconnect();
                }
            }
        }, 5000);
    }

    /**
     * preparePlayer creates a player if none exists, so start after stop rebuilds it; the new
     * player picks up playWhenReady when populatePlayer runs.
     */
    public void start() {
        VtnLog.logDebugTagged(logTag, "start");
        playWhenReady = true;
        preparePlayer();

        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
            updateVideoSurface();
        }
        updateKeepScreen();
    }

    public void seekLive(int seconds) {
        VtnLog.logDebugTagged(logTag, "LIVE SEEK req: " + seconds);
        // Seeks only to a second within the known live range. Example: seekLive(30) with
        // getLiveDuration() of 45 seeks to 30000 ms; seekLive(45) does nothing because the bound
        // is exclusive.
        if (liveWindow != null && getLiveDuration() > seconds && seconds >= 0 && player != null) {
            VtnLog.logDebugTagged(logTag, "LIVE SEEK: " + seconds);
            int millis = seconds * millisPerSecond;
            player.seekTo(millis);
        }
    }

    public void pause() {
        VtnLog.logDebugTagged(logTag, "pause");
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
        reconnectHandler.removeCallbacksAndMessages(null);
        updateKeepScreen();
    }

    /**
     * Unlike pause, this releases the player, so a later start must load the manifest again.
     */
    public void stop() {
        VtnLog.logDebugTagged(logTag, "stop");
        playWhenReady = false;
        releasePlayer();
        reconnectHandler.removeCallbacksAndMessages(null);
        updateKeepScreen();
    }

    /**
     * Takes the largest of the current position, liveWindow's max end and the player's duration in
     * whole seconds. Example: position 40, max end 55 and a getDuration of 30000 ms give 55.
     */
    public int getLiveDuration() {
        int duration = liveWindow != null ? Math.max(getPositionSeconds(), liveWindow.getMaxEnd()) : getPositionSeconds();
        int durationHls = player != null ? (int) (player.getDuration() / millisPerSecond) : 0;
        if (durationHls > duration) {
            duration = durationHls;
        }
        return duration;
    }

    public int getPositionSeconds() {
        return player != null ? (int) (player.getCurrentPosition() / millisPerSecond) : 0;
    }

    public int getBufferedPositionSeconds() {
        return liveWindow != null ? Math.max(getPositionSeconds(), liveWindow.getMaxEnd()) : getPositionSeconds();
    }

    /**
     * True only when play is requested and the player is ready or buffering; idle, preparing and
     * ended count as not playing.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && (player.getPlaybackState() == ExoPlayer.STATE_READY || player.getPlaybackState() == ExoPlayer.STATE_BUFFERING);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Releases the player and drops any queued reconnect.
     */
    public void destroy() {
        stop();
        reconnectHandler.removeCallbacksAndMessages(null);
    }
}
