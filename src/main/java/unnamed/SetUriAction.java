/*
 * Builds a SetAVTransportURI action that loads a media URI, optionally with metadata, into
 * AVTransport instance 0.
 */
package unnamed;

import java.util.HashMap;

public class SetUriAction extends UpnpAction {

    private ServiceInfo service;
    private UpnpDevice device;

    private String uri;
    private String metadata;


    public SetUriAction(UpnpDevice device, String uri) {
        // Metadata is null here, and the null is later put into the argument map as
        // CurrentURIMetaData.
        this(device, uri, null);
    }

    public SetUriAction(UpnpDevice device, String uri, String metadata) {
        this.device = device;
        this.service = device.findService("AVTransport");
        this.uri = uri;
        this.metadata = metadata;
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
        return "SetAVTransportURI";
    }

    @Override
    protected HashMap<String, String> getArguments() {
        HashMap<String, String> result = new HashMap<>();
        result.put("InstanceID", "0");
        result.put("CurrentURI", uri);
        // Holds null when the two-argument constructor was used.
        result.put("CurrentURIMetaData", metadata);
        return result;
    }


    @Override
    protected String[] getActionNames() {
        // Drops a waiting SetAVTransportURI, Play, Pause or Seek. In play(url), a Play queued
        // earlier is removed before the new Play follows.
        return new String[] {getActionName(), "Play", "Pause", "Seek"};
    }

    @Override
    protected boolean isVerbose() {
        return true;
    }
}
