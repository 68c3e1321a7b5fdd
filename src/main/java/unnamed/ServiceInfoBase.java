/*
 * Holds the type, id and SCPD, control and event-subscription URLs of one UPnP service; only the
 * type, the id and the control URL have getters.
 */
package unnamed;

/**
 * Fields of one service entry of a UPnP device description.
 */
public abstract class ServiceInfoBase {
    protected String serviceType;
    protected String serviceId;
    protected String scpdUrl;
    protected String controlUrl;
    protected String eventSubUrl;

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getControlUrl() {
        return controlUrl;
    }
}
