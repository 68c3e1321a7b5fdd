/*
 * Common face of cast-route and discovered UPnP devices: identity, icon, playback, connection flag
 * and stats.
 */
package unnamed;

public interface RemoteDevice {
    String getId();
    String getIconUrl(int width, int height);
    void play(String url, String title);
    void setConnected(boolean connected);
    String getName();
    boolean isConnected();
    boolean isPlaying();

    PlaybackStats getPlaybackStats();
}
