/*
 * Event type carrying only what MediaInfoBase provides; VideoListener.onVtnVideoReady receives it.
 */
package unnamed;

public final class VideoReadyEvent extends MediaInfoBase {

}
