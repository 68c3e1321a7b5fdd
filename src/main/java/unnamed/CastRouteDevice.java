/*
 * Presents one cast route as a RemoteDevice. Id, name and icon come from its CastDevice, while
 * play, the playing state and stats all go through the shared CastController.
 */
package unnamed;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public class CastRouteDevice implements RemoteDevice {

    private String tag = getClass().getSimpleName();
    private final CastDevice castDevice;
    private final MediaRouter.RouteInfo route;
    private final CastController controller;
    /**
     * Changed only by setConnected; nothing here ties it to the cast session.
     */
    private boolean connected = false;

    public CastRouteDevice(MediaRouter.RouteInfo route, CastDevice castDevice, CastController controller) {
        this.route = route;
        this.castDevice = castDevice;
        this.controller = controller;
    }

    @Override
    public String getId() {
        return castDevice.getDeviceId();
    }

    @Override
    public String getIconUrl(int width, int height) {
        String result = null;
        // Any NullPointerException during the icon lookup leaves the result null.
        try { result = String.valueOf(castDevice.getIcon(width, height).getUrl()); } catch (NullPointerException ignored) { }
        return result;
    }

    @Override
    public void play(String url, String title) {
        // Selecting the route first makes the controller connect to this device. load then stores
        // the media, which is sent now or once that session's player is ready.
        controller.selectRoute(route);
        controller.load(url, title);
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String getName() {
        String result = "Chrome Cast";
        // Falls back to a fixed default name if the lookup throws a NullPointerException.
        try { result = castDevice.getFriendlyName(); } catch (NullPointerException ignored) { }
        return result;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isPlaying() {
        return controller.isPlaying();
    }

    @Override
    public PlaybackStats getPlaybackStats() {
        return controller.getPlaybackStats();
    }
}
