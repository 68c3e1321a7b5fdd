package com.jalnelin.cast.base;

import unnamed.DeviceHolder;
import unnamed.RemoteDevice;
import unnamed.VtnLog;

public abstract class CastDeviceService extends CastServiceBase{
	public RemoteDevice device;
    public DeviceHolder deviceHolder;

    public CastDeviceService() {
    	deviceHolder = new DeviceHolder();
    }

    /**
     * Makes dev the active device. A different previous device is marked disconnected, and the new
     * one is marked connected and handed to deviceHolder. Null is ignored.
     */
    @Override
    public void selectDevice(RemoteDevice dev) {
        if( dev != null ){
        	if( device != null && device != dev ){
        		device.setConnected( false);
        	}
        	
            device = dev;
            device.setConnected( true);
            
            deviceHolder.setDevice(device);
            sendCastMessage(getApplicationContext(), "MSG_PLAYER_STATE_CHANGED");

            VtnLog.logVerboseTagged(logTag, "Connect to device: " + device.getName() + ", " + device.getId());
		}
    }

    @Override
    public boolean isDeviceSelected(){
    	// Nothing in this class sets device back to null, so once true this stays true.
    	return device != null;
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
