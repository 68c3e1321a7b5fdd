/*
 * Sends AVTransport Play for instance 0 at normal speed. Because getActionNames also lists Pause,
 * enqueuing a Play drops any enabled Play or Pause still waiting in the ActionQueue.
 */
package unnamed;

import java.util.HashMap;

public class PlayAction extends UpnpAction {

    private ServiceInfo service;
    private UpnpDevice device;

    public PlayAction(UpnpDevice device) {
        this.device = device;
        this.service = device.findService("AVTransport");
    }

    @Override
    protected UpnpDevice getDevice() {
        return device;
    }

    @Override
    protected ServiceInfo getService() {
        return service;
    }

    @Override
    protected String getActionName() {
        return "Play";
    }

    @Override
    protected HashMap<String, String> getArguments() {
        HashMap<String, String> result = new HashMap<>();
        result.put("InstanceID", "0");
        // "1" asks for normal playback speed.
        result.put("Speed", "1");
        return result;
    }

    @Override
    protected String[] getActionNames() {
        return new String[] {getActionName(), "Pause"};
    }

    @Override
    protected boolean isVerbose() {
        return true;
    }
}
