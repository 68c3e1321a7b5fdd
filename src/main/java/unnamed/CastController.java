/*
 * Finds cast routes with MediaRouter, reports each cast-capable route to the manager as a
 * CastRouteDevice, and streams media to whichever route gets selected. Control runs from start,
 * which registers RouteListener, through selectRoute and onRouteSelected to createApiClient.
 * ConnectionListener then launches the receiver app, setUpMediaPlayer wires a RemoteMediaPlayer,
 * and loadMedia sends the stored URL. castDevice, apiClient, sessionId and sessionActive form one
 * session, which teardown resets after unselection, connection failure, launch failure or app
 * disconnection. load may run before the session exists, because loadMedia waits for the player
 * and is called again from setUpMediaPlayer.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public class CastController extends BaseController implements Controller {
    
    /**
     * Log tag, taken from the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();
    private MediaRouter mediaRouter;
    private MediaRouteSelector routeSelector;
    private MediaRouter.Callback routeCallback;
    /**
     * Receiver app id. The route selector filters on it and launchApplication starts it, so both
     * use the same value.
     */
    private String appId = "YOUR_CAST_APP_ID";

    private CastDevice castDevice;
    private GoogleApiClient apiClient;
    /**
     * Set only after launchApplication succeeds; teardown stops the receiver app only while this
     * is true.
     */
    private boolean sessionActive = false;
    /**
     * Passed to load, so loaded media starts playing without a separate play call.
     */
    private boolean autoPlay = true;

    /**
     * Set when the connection is suspended, so the next onConnected treats it as a resume and does
     * not launch the app again.
     */
    private boolean resumePending;
    private String sessionId;
    private RemoteMediaPlayer mediaPlayer;
    /**
     * Kept by setMedia so the media can be sent later, once the session's player exists.
     */
    private String mediaUrl;
    private String mediaTitle;

    /**
     * load replaces this with a fresh object; getPlaybackStats fills it in place and creates one
     * if load never ran.
     */
    private PlaybackStats stats;
    /**
     * True while the remote player last reported playing, paused or buffering; its fall to false
     * is what notifies the manager.
     */
    private boolean playing = false;
    
    public CastController(Context context, CastManager manager) {
        super(context, manager);
    }
    
    /**
     * Builds a client bound to castDevice, with castListener for receiver-app events and the two
     * listener classes for the connection outcome, then starts connecting. When the selected route
     * carried no CastDevice it returns without a client, and the session stays idle.
     */
    private void createApiClient() {
        if (castDevice == null) return;
        Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(castDevice, castListener);
        ConnectionListener connectionListener = new ConnectionListener();
        ConnectionFailedListener failedListener = new ConnectionFailedListener();
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Cast.API, apiOptionsBuilder.build())
                .addConnectionCallbacks(connectionListener)
                .addOnConnectionFailedListener(failedListener)
                .build();
        apiClient.connect();
    }
    
    /**
     * Returns every session field to idle and may run more than once. The app is stopped only
     * while a session exists and the client is connected or connecting; a client that is connected
     * or connecting is disconnected either way, then its reference is dropped.
     */
    private void teardown() {
        VtnLog.logDebugTagged(tag, "teardown");
        if (apiClient != null) {
            if (sessionActive) {
                if (apiClient.isConnected() || apiClient.isConnecting()) {
                    Cast.CastApi.stopApplication(apiClient, sessionId);
                    apiClient.disconnect();
                }
                sessionActive = false;
            } else if (apiClient.isConnected() || apiClient.isConnecting()) {
                apiClient.disconnect();
            }
            apiClient = null;
        }
        castDevice = null;
        // Clearing the resume flag means the next connection launches the app afresh instead of
        // taking the resume path.
        resumePending = false;
        sessionId = null;
    }
    
    /**
     * Resume hook for a suspended connection that comes back. It does nothing, so the existing app
     * session and player are left as they are.
     */
    private void onReconnected() {
    }
    
    /**
     * On each successful connection, chooses between resuming after a suspension and launching the
     * receiver app for a new session.
     */
    class ConnectionListener implements GoogleApiClient.ConnectionCallbacks {
        private ConnectionListener() {
        }

        @Override
        public void onConnectionSuspended(int cause) {
            resumePending = true;
        }
        
        @Override
        public void onConnected(Bundle connectionHint) {
            // A resume consumes the flag and keeps the running session; only a fresh connection
            // launches the app.
            if (resumePending) {
                resumePending = false;
                onReconnected();
            } else {
                try {
                    // The false argument asks not to relaunch the receiver app if it is already
                    // running. The outcome arrives asynchronously in onResult.
                    Cast.CastApi.launchApplication(apiClient, appId, false).setResultCallback(
                            new ResultCallback<Cast.ApplicationConnectionResult>() {
                                @Override
                                public void onResult(Cast.ApplicationConnectionResult result) {
                                    Status status = result.getStatus();
                                    if (status.isSuccess()) {
                                        ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                                        // The session id is kept for stopApplication in teardown.
                                        // sessionActive is set before setUpMediaPlayer, so from
                                        // here on teardown knows to stop the app.
                                        sessionId = result.getSessionId();
                                        String applicationStatus = result.getApplicationStatus();
                                        boolean wasLaunched = result.getWasLaunched();
                                        sessionActive = true;
                                        setUpMediaPlayer();
                                    } else {
                                        VtnLog.logErrorTagged(tag, "launchApplication failed: " + status);
                                        // A failed launch drops the whole session, including the
                                        // connected client.
                                        teardown();
                                    }
                                }
                            });
                } catch (Exception e) {
                    // An exception while issuing the launch is only logged; the client stays
                    // connected with no app session.
                    VtnLog.logErrorTagged(tag, "Failed to launch application : " + e);
                }
            }
        }
    }
    
    /**
     * Any connection failure ends the session through teardown.
     */
    class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        private ConnectionFailedListener() {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            VtnLog.logErrorTagged(tag, "onConnectionFailed: " + result);
            teardown();
        }
    }
    
    /**
     * Creates a new RemoteMediaPlayer for the launched session and listens for its status and
     * metadata changes. It then routes the player's namespace messages to it through the client,
     * asks for the current status, and finally loads the stored media. Runs once per successful
     * launch.
     */
    private void setUpMediaPlayer() {
        mediaPlayer = new RemoteMediaPlayer();
        mediaPlayer.setOnStatusUpdatedListener(
                new RemoteMediaPlayer.OnStatusUpdatedListener() {
                    @Override
                    public void onStatusUpdated() {
                        MediaStatus mediaStatus = mediaPlayer.getMediaStatus();
                        if (mediaStatus != null) {
                            boolean isPlaying = mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
                            VtnLog.logVerboseTagged(tag, "onStatusUpdated: " + mediaStatus.getPlayerState());
                            boolean wasPlaying = playing;
                            // Playing, paused and buffering all count as an active player; idle
                            // and any other state count as stopped. For example, paused then idle
                            // turns playing from true to false and notifies the manager, while
                            // buffering then playing stays true and notifies nothing.
                            switch (mediaStatus.getPlayerState()) {
                                case MediaStatus.PLAYER_STATE_PLAYING:
                                case MediaStatus.PLAYER_STATE_PAUSED:
                                case MediaStatus.PLAYER_STATE_BUFFERING:
                                    playing = true;
                                    break;
                                default:
                                    playing = false;
                                    break;
                            }
                            // Only the change from active to stopped is reported; starting
                            // playback is not.
                            if (!playing && (wasPlaying != playing)) {
                                manager.onPlayerStateChanged();
                            }
                        }
                    }
                });
        
        mediaPlayer.setOnMetadataUpdatedListener(
                new RemoteMediaPlayer.OnMetadataUpdatedListener() {
                    @Override
                    public void onMetadataUpdated() {
                        MediaInfo mediaInfo = mediaPlayer.getMediaInfo();
                        if (mediaInfo != null) {
                            MediaMetadata metadata = mediaInfo.getMetadata();
                            VtnLog.logVerboseTagged(tag, "onMetadataUpdated: " + (metadata != null ? metadata.getMediaType() : null));
                        }
                    }
                });
        
        try {
            // Routes messages on the player's namespace to the player. An IOException is logged
            // and setup continues anyway.
            Cast.CastApi.setMessageReceivedCallbacks(apiClient, mediaPlayer.getNamespace(), mediaPlayer);
        } catch (IOException e) {
            VtnLog.logErrorTagged(tag, "Exception while creating media channel: " + e);
        }
        // The reply refreshes the player's status; a failed request is only logged.
        mediaPlayer.requestStatus(apiClient).setResultCallback(
                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                        if (!result.getStatus().isSuccess()) {
                            VtnLog.logErrorTagged(tag, "Failed to request status.");
                        }
                    }
                });
        
        loadMedia();
    }
    
    /**
     * Sends the stored URL to the receiver only once a URL, a client and a player all exist;
     * otherwise it returns quietly, which is why both load and setUpMediaPlayer call it. The media
     * is described as a buffered mp4 stream of movie type, titled with mediaTitle.
     */
    private void loadMedia() {
        if (mediaUrl == null || apiClient == null || mediaPlayer == null) return;
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, mediaTitle);
        MediaInfo mediaInfo = new MediaInfo.Builder(mediaUrl)
                .setContentType("video/mp4").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata)
                .build();
        try {
            // A successful result is logged and a failed result is not reported; exceptions thrown
            // while issuing the load are logged.
            mediaPlayer.load(apiClient, mediaInfo, autoPlay).setResultCallback(
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                            if (result.getStatus().isSuccess()) {
                                VtnLog.logVerboseTagged(tag, "Media loaded successfully");
                            }
                        }
                    });
        } catch (IllegalStateException e) {
            VtnLog.logErrorTagged(tag, "Problem occurred with media during loading: " + e);
        } catch (Exception e) {
            VtnLog.logErrorTagged(tag, "Problem opening media during loading: " + e);
        }
    }
    
    @Override
    public void start() {
        // Must run before selectRoute or addRouteCallback, which use the router, selector and
        // callback created here.
        mediaRouter = MediaRouter.getInstance(context);
        // Matches routes that support this receiver app, live audio or remote playback.
        // RouteListener later keeps only routes that carry a CastDevice.
        routeSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(appId))
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build();
        routeCallback = new RouteListener();
        addRouteCallback();
        VtnLog.logVerboseTagged(tag, "onCreate");
    }
    
    /**
     * The router answers a selection through RouteListener.onRouteSelected, which starts the
     * connection.
     */
    public void selectRoute(MediaRouter.RouteInfo route) {
        mediaRouter.selectRoute(route);
    }
    
    /**
     * Only stores the values; nothing is sent until loadMedia runs with a session.
     */
    public void setMedia(String url, String title) {
        mediaUrl = url;
        mediaTitle = title;
    }
    
    /**
     * Removes route callbacks only; an active session is left to teardown.
     */
    @Override
    public void release() {
        if (mediaRouter != null && routeCallback != null) mediaRouter.removeCallback(routeCallback);
    }
    
    /**
     * Starts a fresh stats object and tries to load right away. With no session yet, the load
     * happens later from setUpMediaPlayer.
     */
    public void load(String url, String title) {
        stats = new PlaybackStats();
        setMedia(url, title);
        loadMedia();
    }
    
    /**
     * Registers the route callback again with active scanning and discovery, provided start has
     * run. A NullPointerException from the router is swallowed.
     */
    @Override
    public void stop() {
        if (mediaRouter != null && routeSelector != null && routeCallback != null) {
            try {
                mediaRouter.addCallback(routeSelector, routeCallback,
                        MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN | MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            } catch(NullPointerException ignored) {
            }
        }
    }
    
    /**
     * Registers the route callback for this selector and has the router recheck its selected route
     * against it. Needs the router, selector and callback that start sets up.
     */
    public void addRouteCallback() {
        mediaRouter.addCallback(routeSelector, routeCallback,
                MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN | MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        mediaRouter.updateSelectedRoute(routeSelector);
    }
    
    /**
     * Turns route events into manager updates and session changes.
     */
    final class RouteListener extends MediaRouter.Callback {

        private RouteListener() {
        }
    
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteAdded(router, route);
            // Null routes are ignored, and routes whose extras hold no CastDevice are not
            // reported, so only cast routes become devices.
            if (route == null) return;
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            VtnLog.logVerboseTagged(tag, "CastDevice: " + device);
            // Each device gets this controller, so playback on any cast route runs through the
            // single session held here.
            if (device != null) manager.addDevice(new CastRouteDevice(route, device, CastController.this));
        }
    
        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteChanged(router, route);
        }
    
        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteRemoved(router, route);
            if (route == null) return;
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            VtnLog.logVerboseTagged(tag, "CastDevice: " + device);
            // Removal is by device id, the same id CastRouteDevice reports.
            if (device != null) manager.removeDeviceById(device.getDeviceId());
        }
    
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // May be null when the route carries no CastDevice; createApiClient then returns
            // without connecting.
            castDevice = CastDevice.getFromBundle(route.getExtras());
            VtnLog.logVerboseTagged(tag, "onRouteSelected: " + castDevice);
            String routeId = route.getId();
            createApiClient();
        }
    
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            // Teardown runs before the device is cleared, stopping the app and disconnecting the
            // current client.
            teardown();
            VtnLog.logVerboseTagged(tag, "onRouteUnselected");
            castDevice = null;
        }
    }
    
    /**
     * Receiver-app events for the current client: disconnection ends the session, while status and
     * volume changes are only logged.
     */
    private Cast.Listener castListener = new Cast.Listener() {
        @Override
        public void onApplicationDisconnected(int statusCode) {
            VtnLog.logErrorTagged(tag, "onApplicationDisconnected: " + statusCode);
            teardown();
        }
        
        @Override
        public void onApplicationStatusChanged() {
            // Status is read only from a connected client.
            if (apiClient != null && apiClient.isConnected()) {
                String status = Cast.CastApi.getApplicationStatus(apiClient);
                VtnLog.logDebugTagged(tag, "onApplicationStatusChanged: " + status);
            }
        }
        
        @Override
        public void onVolumeChanged() {
            if (apiClient != null) {
                try {
                    // Volume is read only while connected; an IllegalStateException from the read
                    // is ignored.
                    if (apiClient.isConnected()) {
                        double volume = Cast.CastApi.getVolume(apiClient);
                        VtnLog.logDebugTagged(tag, "onVolumeChanged: " + volume);
                    }
                } catch (IllegalStateException ignored) {
                
                }
            }
        }
    };

    /**
     * Logs the raw player values, then copies them into stats divided by 1000 with integer
     * division: a duration of 125430 becomes 125, and a position of 61999 becomes 61. Without a
     * player, the stats keep their previous values, or zeros when first created here.
     */
    public PlaybackStats getPlaybackStats() {
        String log = "";
        if (mediaPlayer != null) {
            log = "" + mediaPlayer.getStreamDuration();
            log += ", " + mediaPlayer.getApproximateStreamPosition();
            if (mediaPlayer.getMediaInfo() != null) {
                log += ", " + mediaPlayer.getMediaInfo().getContentId();
            }
        }
        VtnLog.logPollTagged("CAST_STATS", log);
        if (stats == null) stats = new PlaybackStats();
        if (mediaPlayer != null) {
            stats.setDuration(mediaPlayer.getStreamDuration() / 1000L);
            stats.setPosition(mediaPlayer.getApproximateStreamPosition() /1000L);
            if (mediaPlayer.getMediaInfo() != null) {
                stats.setContentId(mediaPlayer.getMediaInfo().getContentId());
            }
        }
        return stats;
    }

    /**
     * Reflects the last status update, not a fresh query.
     */
    public boolean isPlaying() {
        return playing;
    }
}
