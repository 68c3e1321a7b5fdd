/*
 * Holds the currently chosen remote device; its name reads as Unknown while none is set.
 */
package unnamed;

public class DeviceHolder {

    private RemoteDevice device;

    public String getDeviceName() {
        return (device != null ? device.getName() : "Unknown");
    }

    public void setDevice(RemoteDevice device) {
        this.device = device;
    }
}
