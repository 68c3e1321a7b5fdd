/*
 * Queries GetPositionInfo on AVTransport instance 0 and fills track and time fields from the SOAP
 * reply. ActionQueue hands the raw body to onResponse, which runs a namespace-aware pull parse.
 * parseResponse descends through the Envelope, Body and GetPositionInfoResponse wrappers and
 * stores the text of known child elements. After a parse without exceptions, onPositionInfo
 * receives this action so the subclass can read the getters.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class PositionInfoAction extends UpnpAction {

    private ServiceInfo service;
    private UpnpDevice device;

    /**
     * getActionName returns a constant in this class, so calling it from a field initializer,
     * before the constructor body runs, still yields GetPositionInfo.
     */
    private String logTag = getActionName();

    /**
     * These fields stay null until a reply containing the matching element is parsed. A later
     * reply that lacks an element leaves its earlier value in place.
     */
    private String track;
    private String trackDuration;
    private String trackMetaData;
    private String trackUri;
    private String relTime;
    private String absTime;
    private String relCount;
    private String absCount;

    public PositionInfoAction(UpnpDevice device) {
        this.device = device;
        this.service = device.findService("AVTransport");
    }

    public abstract void onPositionInfo(PositionInfoAction action);

    @Override
    protected void onResponse(String response) {
        super.onResponse(response);
        // A null or empty body skips parsing, so onPositionInfo is not called.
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
            // nextTag puts the parser on the root element, normally Envelope. The first
            // parseResponse call therefore reads that root's children rather than matching
            // Envelope itself.
            xpp.nextTag();
            parseResponse(xpp);
            // Reached only when parsing threw nothing; malformed XML is logged below and the
            // callback is skipped.
            onPositionInfo(this);

        } catch (XmlPullParserException e) {
            VtnLog.logErrorTagged(logTag, e.getLocalizedMessage());
        } catch (IOException e) {
            VtnLog.logErrorTagged(logTag, e.getLocalizedMessage());
        }
    }

    private void parseResponse(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Loops over the content of one element until an END_TAG arrives. Wrapper elements
        // recurse, which consumes their own end tag, and leaf elements are handed to readText or
        // skipElement. Text and other events between tags are ignored.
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
                } else if ("Track".equals(name)) {
                    track = XmlParserUtil.readText(xpp);
                } else if ("TrackDuration".equals(name)) {
                    trackDuration = XmlParserUtil.readText(xpp);
                } else if ("TrackMetaData".equals(name)) {
                    trackMetaData = XmlParserUtil.readText(xpp);
                } else if ("TrackURI".equals(name)) {
                    trackUri = XmlParserUtil.readText(xpp);
                } else if ("RelTime".equals(name)) {
                    relTime = XmlParserUtil.readText(xpp);
                } else if ("AbsTime".equals(name)) {
                    absTime = XmlParserUtil.readText(xpp);
                } else if ("RelCount".equals(name)) {
                    relCount = XmlParserUtil.readText(xpp);
                } else if ("AbsCount".equals(name)) {
                    absCount = XmlParserUtil.readText(xpp);
                } else {
                    VtnLog.logVerboseTagged(logTag, "TAG SKIPPED: prefix: " + prefix + ", name: " + name);
                    // Unrecognised elements are logged and passed to skipElement so the parse
                    // continues after them.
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
        return "GetPositionInfo";
    }

    @Override
    protected HashMap<String, String> getArguments() {
        HashMap<String, String> result = new HashMap<>();
        // InstanceID 0 is the only argument sent.
        result.put("InstanceID", "0");
        return result;
    }

    public String getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackUri() {
        return trackUri;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getAbsTime() {
        return absTime;
    }

    public String getRelCount() {
        return relCount;
    }

    public String getAbsCount() {
        return absCount;
    }
}
