package unnamed;

/**
 * Callback for a device whose description has been fetched.
 */
public interface DeviceListener {

	// Device description is loaded
	public void onDeviceLoaded(UpnpDevice device);
	public void onDeviceFailed(UpnpDevice device);
}
