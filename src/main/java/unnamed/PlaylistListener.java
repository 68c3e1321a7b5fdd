/*
 * Callback pair that PlaylistLoader uses to report a parsed playlist or a PlaybackError.
 */
package unnamed;

public interface PlaylistListener {
    public void onPlaylistLoaded(Playlist newPlaylist);
    public void onError(PlaybackError error);
}
