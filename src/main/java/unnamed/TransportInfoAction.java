/*
 * Queries GetTransportInfo on AVTransport instance 0 and reads transport state, status and speed
 * from the SOAP reply. onResponse runs a namespace-aware pull parse that descends through the
 * envelope wrappers and then passes this action to the abstract onTransportInfo callback. Parse
 * errors are logged and skip the callback.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class TransportInfoAction extends UpnpAction {

    private ServiceInfo service;
    private UpnpDevice device;

    private String logTag = getActionName();

    private String currentSpeed;
    private String transportState;
    private String transportStatus;

    /**
     * Shadows the base class's private flag of the same name; isEnabled below reads this one.
     */
    private boolean enabled = true;

    public TransportInfoAction(UpnpDevice device) {
        this.device = device;
        this.service = device.findService("AVTransport");
    }

    public abstract void onTransportInfo(TransportInfoAction action);

    @Override
    protected void onResponse(String response) {
        super.onResponse(response);
        // A null or empty body skips parsing, so onTransportInfo is not called.
        if (response !=null && response.length() > 0) {
            parseXml(response);
        }
    }

    private void parseXml(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

            xpp.setInput(new StringReader(xml));
            // Moves to the root element, so parseResponse starts among its children, normally
            // Body.
            xpp.nextTag();
            parseResponse(xpp);
            onTransportInfo(this);

        } catch (XmlPullParserException e) {
            VtnLog.logErrorTagged(logTag, e.getLocalizedMessage());
        } catch (IOException e) {
            VtnLog.logErrorTagged(logTag, e.getLocalizedMessage());
        }
    }

    private void parseResponse(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Each call consumes one element's content up to an END_TAG. Wrappers recurse, and leaves
        // are consumed by readText or skipElement.
        while (xpp.next() != XmlPullParser.END_TAG) {
            int eventType = xpp.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                String prefix = xpp.getPrefix();
                String name = xpp.getName();
                if ("Envelope".equals(name)) {
                    parseResponse(xpp);
                } else if ("Body".equals(name)) {
                    parseResponse(xpp);
                } else if ((getActionName() + "Response").equals(name)) {
                    parseResponse(xpp);
                } else if ("CurrentTransportState".equals(name)) {
                    transportState = XmlParserUtil.readText(xpp);
                } else if ("CurrentTransportStatus".equals(name)) {
                    transportStatus = XmlParserUtil.readText(xpp);
                } else if ("CurrentSpeed".equals(name)) {
                    currentSpeed = XmlParserUtil.readText(xpp);
                } else {
                    VtnLog.logVerboseTagged(logTag, "TAG SKIPPED: prefix: " + prefix + ", name: " + name);
                    XmlParserUtil.skipElement(xpp);
                }
            }
        }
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
        return "GetTransportInfo";
    }

    @Override
    protected HashMap<String, String> getArguments() {
        HashMap<String, String> result = new HashMap<>();
        result.put("InstanceID", "0");
        return result;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null until a reply with CurrentTransportState has been parsed.
     */
    public String getTransportState() {
        return transportState;
    }
}
