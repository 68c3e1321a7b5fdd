/*
 * Sends AVTransport Stop for instance 0. Its name list also covers Play, Pause and Seek, so
 * enqueuing it discards those while they wait. In UpnpDevice.play, the SetUriAction that follows
 * does not remove this Stop, because Stop is not in that action's list.
 */
package unnamed;

import java.util.HashMap;

public class StopAction extends UpnpAction {

    private ServiceInfo service;
    private UpnpDevice device;

    public StopAction(UpnpDevice device) {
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
        return "Stop";
    }

    @Override
    protected HashMap<String, String> getArguments() {
        HashMap<String, String> result = new HashMap<>();
        result.put("InstanceID", "0");
        return result;
    }

    @Override
    protected String[] getActionNames() {
        return new String[] {getActionName(), "Play", "Pause", "Seek"};
    }
}
