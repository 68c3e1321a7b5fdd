/*
 * An abstract Android service that tracks cast devices found on the network and runs the
 * controllers that find them. Devices live in a map keyed by id; adding or removing one broadcasts
 * a device message through sendCastMessage and then re-announces whether any device is available.
 * onCreate builds and starts a discovery controller and a cast controller, then starts a refresh
 * loop that stops each controller every 10 seconds. onDestroy releases every controller and
 * cancels the loop.
 */
package com.jalnelin.cast.base;

import android.app.Service;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.CastController;
import unnamed.Controller;
import unnamed.CastManager;
import unnamed.DiscoveryController;
import unnamed.RemoteDevice;

public abstract class CastServiceBase extends Service implements CastManager {
	@Override
	public synchronized void addDevice( RemoteDevice dev ){
		// Entries without an id, or named "Nearby device" in any letter case, are skipped. A
		// device whose id is already present replaces the earlier entry and still sends
		// MSG_DEVICE_ADDED.
		if( dev != null
				&& dev.getId() != null
				&& !"Nearby device".equalsIgnoreCase(dev.getName()) ){
			devices.put(dev.getId(), dev);
            sendCastMessage(getApplicationContext(), "MSG_DEVICE_ADDED");
            notifyDeviceAvailability();
		}
	}
	
	@Override
	public synchronized void removeDeviceById( String id ){
		// An unknown or null id changes nothing and sends no message.
		if( id != null
				&& devices.containsKey( id ) ){
			
			devices.remove( id );
			sendCastMessage(getApplicationContext(), "MSG_DEVICE_REMOVED");
            notifyDeviceAvailability();
		}
	}
	
	public synchronized void notifyDeviceAvailability(){
		// Sends exactly one of two messages, chosen by whether the map holds at least one device.
		if( devices.size() > 0 ){
			sendCastMessage(getApplicationContext(), "MSG_CAST_DEVICE_AVAILABLE");
		}
		else{
			sendCastMessage(getApplicationContext(), "MSG_NO_CAST_DEVICE_ON_NETOWRK");
		}
	}

	public String logTag = this.getClass().getSimpleName();    
    public HashMap<String, RemoteDevice> devices = new HashMap<String, RemoteDevice>();
    public String appKey;    
    HashSet<Controller> controllers = new HashSet<Controller>();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the service, so the
     * refresh runs on that thread.
     */
    private Handler handler = new Handler();

    private void scheduleDeviceRefresh() {
        // Clearing pending callbacks first keeps at most one refresh queued, even if this is
        // called again before the last one ran.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Periodically stop all controllers, then reschedule
                for (Controller controller : controllers) {
                    controller.stop();
                }
                // Posting itself again from inside run keeps the loop going every 10000 ms until
                // onDestroy clears the handler.
                scheduleDeviceRefresh();
            }
        }, 10000 );
    }

    private void addController(final Controller controller) {
        // The set ignores null and any controller equal to one already held.
        if (controller != null) {
            controllers.add(controller);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        addController(new DiscoveryController(getApplicationContext(), this));
        addController( new CastController( getApplicationContext(), this ));

        for( Controller controller : this.controllers ){
            controller.start();
        }

        scheduleDeviceRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (Controller controller : controllers) {
            controller.release();
        }

        // Cancelling the pending refresh stops the loop from calling stop on controllers that have
        // just been released.
        handler.removeCallbacksAndMessages(null);
    }
}
