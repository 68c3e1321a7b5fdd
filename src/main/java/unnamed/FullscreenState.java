/*
 * Gets and sets a fullscreen flag; the boxed Boolean getter can also report null.
 */
package unnamed;

public interface FullscreenState {

    void setFullscreen(boolean fullscreen);

    Boolean isFullscreen();
}
