/*
 * Remembers the last value passed to setFullscreen, and isFullscreen returns it boxed, or null
 * before the first call.
 */
package unnamed;

/**
 * Fullscreen state kept when the app gives no listener. It starts null, which hides the fullscreen
 * buttons.
 */
class DefaultFullscreenState implements FullscreenState {

    private Boolean fullscreen;

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public Boolean isFullscreen() {
        return fullscreen;
    }
}
