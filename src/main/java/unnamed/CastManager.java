/*
 * Contract the controllers call back into to add and remove discovered devices and to report
 * player state changes; it also exposes a queue and the current device holder.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface CastManager extends ParamStore {
    void sendCastMessage(Context context, String message);
    void addDevice(RemoteDevice remoteDevice);
    void selectDevice(RemoteDevice remoteDevice);
    boolean hasItem(String id);
    List<PlaylistItem> getQueue();
    void removeItem(String deviceId);
    DeviceHolder getDeviceHolder();

    void removeDeviceById(String deviceId);
    void onPlayerStateChanged();
}
