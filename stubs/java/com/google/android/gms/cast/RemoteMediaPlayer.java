// Stand-in for Google Play services Cast: the media channel to the stand-in Chromecast.
// load() sends POST <device>/media {"contentId","contentType","title","autoplay"}; while media is
// loaded the player asks GET <device>/media every second for
// {"playerState":"PLAYING|PAUSED|BUFFERING|IDLE","contentId","position","duration"} (milliseconds)
// and reports each answer as a status update.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult {
        Status getStatus();
    }

    private static final long POLL_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;
    private MediaStatus mediaStatus;
    private MediaInfo mediaInfo;
    private long duration;
    private long position;
    private long positionAt;

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    /**
     * Does nothing here, while the real player reads media status from channel messages; this
     * player learns it only from the answers to its own HTTP calls.
     */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
    }

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getStreamDuration() {
        return duration;
    }

    public long getApproximateStreamPosition() {
        boolean playing = mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
        return Math.min(duration, position + (playing ? SystemClock.uptimeMillis() - positionAt : 0));
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        return call(client.getApiOptions(Cast.API).device, "GET", null, false);
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo info, boolean autoplay) {
        mediaInfo = info;
        mediaStatus = null;
        duration = 0;
        position = 0;
        JSONObject body = new JSONObject();
        try {
            body.put("contentId", info.getContentId());
            body.put("contentType", info.contentType);
            body.put("title", info.getMetadata() != null ? info.getMetadata().values.getString(MediaMetadata.KEY_TITLE) : null);
            body.put("autoplay", autoplay);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.removeCallbacksAndMessages(null);
        return call(client.getApiOptions(Cast.API).device, "POST", body.toString(), true);
    }

    /**
     * Sends one request to the device's media channel; its answer is the device's media status.
     */
    private PendingResult<MediaChannelResult> call(final CastDevice device, final String method, final String body, final boolean poll) {
        DeviceCall<MediaChannelResult> call = new DeviceCall<MediaChannelResult>(new Callable<MediaChannelResult>() {
            @Override
            public MediaChannelResult call() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(DeviceCall.send(method, device.url + "/media", body));
                } catch (Exception e) {
                    // the device did not answer
                }
                final JSONObject status = answer;
                if (status != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            update(device, status, poll);
                        }
                    });
                }
                return new MediaChannelResult() {
                    public Status getStatus() {
                        return new Status(status != null ? 0 : 2100);
                    }
                };
            }
        });
        return call;
    }

    private void update(final CastDevice device, JSONObject status, boolean poll) {
        String state = status.optString("playerState");
        int playerState = "PLAYING".equals(state) ? MediaStatus.PLAYER_STATE_PLAYING
                : "PAUSED".equals(state) ? MediaStatus.PLAYER_STATE_PAUSED
                : "BUFFERING".equals(state) ? MediaStatus.PLAYER_STATE_BUFFERING : MediaStatus.PLAYER_STATE_IDLE;
        mediaStatus = new MediaStatus(playerState);
        duration = status.optLong("duration");
        position = status.optLong("position");
        positionAt = SystemClock.uptimeMillis();
        String contentId = status.optString("contentId", null);
        if (contentId != null && (mediaInfo == null || !contentId.equals(mediaInfo.getContentId()))) {
            // The item the device reports is rebuilt from its content id alone, so its title and
            // content type are lost, while the real player gets the whole item from the device's
            // status.
            mediaInfo = new MediaInfo.Builder(contentId).setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)).build();
            if (metadataListener != null) metadataListener.onMetadataUpdated();
        }
        if (statusListener != null) statusListener.onStatusUpdated();
        if (poll && playerState != MediaStatus.PLAYER_STATE_IDLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    call(device, "GET", null, true);
                }
            }, POLL_MILLIS);
        }
    }
}
