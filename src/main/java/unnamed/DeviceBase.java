/*
 * Holds the parsed fields of a device description for subclasses to fill, and exposes the
 * listener, the icon list, the UDN as id and the friendly name. All string fields start null until
 * they are assigned.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Fields of a UPnP device description. The device is known by its UDN.
 */
public abstract class DeviceBase {

    protected DeviceListener listener;

    protected String xmlNamespace;
    protected String configId;
    protected String urlBase;
    protected String specMajor;
    protected String specMinor;
    protected String deviceType;
    protected String friendlyName;
    protected String manufacturer;
    protected String manufacturerUrl;
    protected String modelDescription;
    protected String modelName;
    protected String modelNumber;
    protected String modelUrl;
    protected String serialNumber;
    protected String udn;
    protected String upc;
    protected String presentationUrl;

    /**
     * Both lists are final and start empty; their contents are filled by subclasses.
     */
    protected final ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
    protected final ArrayList<IconInfo> icons = new ArrayList<IconInfo>();

    public DeviceListener getListener() {
        return listener;
    }

    public ArrayList<IconInfo> getIcons() {
        // Returns the live list rather than a copy, so a caller that changes it changes this
        // device.
        return icons;
    }

    public String getId() {
        // Null until a subclass sets udn.
        return udn;
    }

    public String getName() {
        return friendlyName;
    }
}
