/*
 * A no-op PlayPauseCallback: the controller's play and pause notifications do nothing.
 */
package unnamed;

/**
 * Play/pause callback used when the app gives none.
 */
class DefaultUiController implements PlayPauseCallback {
    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }
}
