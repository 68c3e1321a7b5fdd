package unnamed;

/**
 * Play/pause callback used when the app gives none.
 */
class DefaultConfig implements PlayPauseCallback {
    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }
}
