/*
 * Runs UPnP discovery, offers each device with an AV transport to the manager as a
 * DiscoveredDevice, and polls a playing device until it stops so the manager can be told. Polling
 * runs on a Handler bound to the constructing thread's Looper, and every device shares that
 * Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class DiscoveryController extends BaseController implements Controller {

    protected RouteDiscoverer discoverer;
    Handler handler = new Handler();

    public DiscoveryController(Context context, CastManager manager) {
        super(context, manager);
    }

    @Override
    public void start() {
        discoverer = new RouteDiscoverer(context);
        discoverer.setListener(new DeviceListener() {
            @Override
            public void onDeviceLoaded(UpnpDevice device) {
                // Only devices reporting an AV transport are added; the same check gates removal
                // by id.
                if (device.detectAvTransport()) manager.addDevice(new DiscoveredDevice(device, DiscoveryController.this));
            }

            @Override
            public void onDeviceFailed(UpnpDevice device) {
                if (device.detectAvTransport()) manager.removeDeviceById(device.getId());
            }
        });
        discoverer.start();
    }

    // Polls the device every two seconds until its playback has stopped.
    public void pollUntilStopped(final DiscoveredDevice device) {
        if (device.hasStoppedPlaying()) {
            manager.onPlayerStateChanged();
        } else {
            // Clearing every pending callback keeps a single poll chain alive, so starting a poll
            // for one device cancels the chain running for another.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollUntilStopped(device);
                }
            }, 2000L);
        }
    }

    @Override
    public void release() {
        // Cancels any pending poll; discovery itself keeps running until stop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stop() {
        if (discoverer != null) discoverer.stop();
    }

    public void notifyPlayerStateChanged() {
        manager.onPlayerStateChanged();
    }
}
