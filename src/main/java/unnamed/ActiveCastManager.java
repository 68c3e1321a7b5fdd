/*
 * CastManager that can also report the currently active remote device.
 */
package unnamed;

public interface ActiveCastManager extends CastManager {
    RemoteDevice getActiveDevice();
}
