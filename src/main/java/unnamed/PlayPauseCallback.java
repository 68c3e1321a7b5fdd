/*
 * Callback pair through which a caller asks playback to start or pause.
 */
package unnamed;

public interface PlayPauseCallback {
    void play();

    void pause();
}
