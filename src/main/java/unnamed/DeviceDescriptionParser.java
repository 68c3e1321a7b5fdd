/*
 * Fetches a device description XML document over HTTP with Volley and fills the given UpnpDevice
 * from it. loadDevice queues the request and returns the same device object at once, still
 * unfilled. The response callback parses the XML into the device's fields, icon list and service
 * list, then reports to the device's listener. Parsing is a recursive descent over an
 * XmlPullParser: parseRoot hands the specVersion and device elements to their own methods, which
 * hand iconList and serviceList further down, and any unrecognised element is skipped whole.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceDescriptionParser {
	
	private final String tag = getClass().getSimpleName(); //$NON-NLS-1$
	
	// No namespace
    public static final String ns = null;
    
	private final Context appContext;
	private final UpnpDevice device;
	private final String descriptionUrl;

	public DeviceDescriptionParser(Context context, String descriptionUrl, UpnpDevice device) {
		// The request queue is obtained from the application context rather than from the context
		// passed in.
		this.appContext = context.getApplicationContext();
		this.descriptionUrl = descriptionUrl;
		this.device = device;
	}
	
	private void fetchDescription(final String url) {
		
		// The listeners below fire later, after loadDevice has already returned the device.
		StringRequest request = new StringRequest(
				Request.Method.GET, 
				url, 
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						// parseXml catches and logs parse errors itself, so onDeviceLoaded is
						// still called after a malformed document, with only the fields read
						// before the error filled in.
						parseXml(response);
						VtnLog.logInfoTagged(tag, "Device ready: " + device.getName() + ": " + url); //$NON-NLS-1$ //$NON-NLS-2$
						device.getListener().onDeviceLoaded(device);
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or HTTP failure reports onDeviceFailed; the device keeps
						// whatever it held before.
						device.getListener().onDeviceFailed(device);
					}
				}
		) {
			@Override
			public Priority getPriority() {
				// LOW priority lets the queue serve other requests ahead of description fetches.
				return Priority.LOW;
			}
		};
		RequestQueues.getInstance(appContext).add(request);
	}
	
	private void parseRoot(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Expects the parser to be on the root start tag, which parseXml's nextTag() provides; any
		// other first tag makes require throw and the parse stops.
		parser.require(XmlPullParser.START_TAG, ns, "root"); //$NON-NLS-1$
        // These come back as plain attributes because namespace processing is switched off in
        // parseXml; with it on, xmlns would not be reported as an attribute.
        device.xmlNamespace = parser.getAttributeValue(null, "xmlns"); //$NON-NLS-1$
        device.configId = parser.getAttributeValue(null, "configId"); //$NON-NLS-1$
        // Each child handler consumes its whole element and leaves the parser on that element's
        // end tag, so this loop stops only at root's own end tag. Text and other events between
        // children are passed over by the check below.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the specVersion tag
            if ("specVersion".equals(name)) { //$NON-NLS-1$
                parseSpecVersion(parser);
            } else if ("URLBase".equals(name)) { //$NON-NLS-1$
                device.urlBase = XmlParserUtil.readTagText(parser, "URLBase", ns); //$NON-NLS-1$
            } else if ("device".equals(name)) { //$NON-NLS-1$
                parseDevice(parser);
            } else {
                // Unknown children are skipped with their whole subtree, so an unexpected element
                // cannot derail the loop.
                XmlParserUtil.skipElement(parser);
            }
        }
	}
	
	private void parseXml(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			// With processing off, tag names are matched exactly as written and xmlns stays an
			// ordinary attribute.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));
			// Moves past the XML declaration and whitespace to the first start tag.
			parser.nextTag();
            parseRoot(parser);
		} catch (XmlPullParserException e) {
			// Both exceptions are only logged; the response callback then carries on as though
			// parsing had finished.
			VtnLog.logErrorTagged(tag, e.getLocalizedMessage());
		} catch (IOException e) {
			VtnLog.logErrorTagged(tag, e.getLocalizedMessage());
		}
	}
	
	// specVersion element
	private void parseSpecVersion(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "specVersion"); //$NON-NLS-1$
        // Same loop shape as parseRoot: children are read or skipped until the specVersion end
        // tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("major".equals(name)) { //$NON-NLS-1$
                device.specMajor = XmlParserUtil.readTagText(parser, "major", ns); //$NON-NLS-1$
            } else if ("minor".equals(name)) { //$NON-NLS-1$
                device.specMinor = XmlParserUtil.readTagText(parser, "minor", ns); //$NON-NLS-1$
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
	}
	
	private void parseDevice(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "device"); //$NON-NLS-1$
        // A field is overwritten if its tag appears twice, so the last occurrence wins.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("deviceType".equals(name)) { //$NON-NLS-1$
                device.deviceType = XmlParserUtil.readTagText(parser, "deviceType", ns); //$NON-NLS-1$
            } else if ("friendlyName".equals(name)) { //$NON-NLS-1$
                device.friendlyName = XmlParserUtil.readTagText(parser, "friendlyName", ns); //$NON-NLS-1$
            } else if ("manufacturer".equals(name)) { //$NON-NLS-1$
                device.manufacturer = XmlParserUtil.readTagText(parser, "manufacturer", ns); //$NON-NLS-1$
            } else if ("manufacturerURL".equals(name)) { //$NON-NLS-1$
                device.manufacturerUrl = XmlParserUtil.readTagText(parser, "manufacturerURL", ns); //$NON-NLS-1$
            } else if ("modelDescription".equals(name)) { //$NON-NLS-1$
                device.modelDescription = XmlParserUtil.readTagText(parser, "modelDescription", ns); //$NON-NLS-1$
            } else if ("modelName".equals(name)) { //$NON-NLS-1$
                device.modelName = XmlParserUtil.readTagText(parser, "modelName", ns); //$NON-NLS-1$
            } else if ("modelNumber".equals(name)) { //$NON-NLS-1$
                device.modelNumber = XmlParserUtil.readTagText(parser, "modelNumber", ns); //$NON-NLS-1$
            } else if ("modelURL".equals(name)) { //$NON-NLS-1$
                device.modelUrl = XmlParserUtil.readTagText(parser, "modelURL", ns); //$NON-NLS-1$
            } else if ("serialNumber".equals(name)) { //$NON-NLS-1$
                device.serialNumber = XmlParserUtil.readTagText(parser, "serialNumber", ns); //$NON-NLS-1$
            } else if ("UDN".equals(name)) { //$NON-NLS-1$
                device.udn = XmlParserUtil.readTagText(parser, "UDN", ns); //$NON-NLS-1$
            } else if ("UPC".equals(name)) { //$NON-NLS-1$
                device.upc = XmlParserUtil.readTagText(parser, "UPC", ns); //$NON-NLS-1$
            } else if ("iconList".equals(name)) { //$NON-NLS-1$
            	parseIconList(parser);
            } else if ("serviceList".equals(name)) { //$NON-NLS-1$
            	parseServiceList(parser);
            } else if ("deviceList".equals(name)) { //$NON-NLS-1$
            	// Embedded devices are skipped whole, so their own deviceType, UDN and similar
            	// children cannot overwrite the root device's values read by this loop.
            	XmlParserUtil.skipElement(parser); // skip embedded devices
            } else if ("presentationURL".equals(name)) { //$NON-NLS-1$
                device.presentationUrl = XmlParserUtil.readTagText(parser, "presentationURL", ns); //$NON-NLS-1$
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }		
	}
	
	private void parseIconList(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "iconList"); //$NON-NLS-1$
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("icon".equals(name)) { //$NON-NLS-1$
            	parseIcon(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }		
	}
	
	private void parseIcon(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "icon"); //$NON-NLS-1$
		// One IconInfo is built per icon element and appended once its end tag is reached, even if
		// none of its children were present.
		IconInfo info = new IconInfo();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("mimetype".equals(name)) { //$NON-NLS-1$
                info.mimeType = XmlParserUtil.readTagText(parser, "mimetype", ns); //$NON-NLS-1$
            } else if ("width".equals(name)) { //$NON-NLS-1$
            	// A non-numeric width leaves the field at its default. readTagText has already
            	// consumed the element, so the loop continues normally.
            	try {
            		info.width = Integer.parseInt(XmlParserUtil.readTagText(parser, "width", ns)); //$NON-NLS-1$
            	} catch(NumberFormatException ex) {}
            } else if ("height".equals(name)) { //$NON-NLS-1$
            	try {
            		info.height = Integer.parseInt(XmlParserUtil.readTagText(parser, "height", ns)); //$NON-NLS-1$
            	} catch(NumberFormatException ex) {}
            } else if ("depth".equals(name)) { //$NON-NLS-1$
            	try {
            		info.depth = Integer.parseInt(XmlParserUtil.readTagText(parser, "depth", ns)); //$NON-NLS-1$
            	} catch(NumberFormatException ex) {}
            } else if ("url".equals(name)) { //$NON-NLS-1$
            	info.url = XmlParserUtil.readTagText(parser, "url", ns); //$NON-NLS-1$
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        // Appends rather than replaces, so parsing the same document twice into one device would
        // list each icon twice.
        device.icons.add(info);
	}
	
	private void parseServiceList(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "serviceList"); //$NON-NLS-1$
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("service".equals(name)) { //$NON-NLS-1$
            	parseService(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }		
	}
	
	private void parseService(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "service"); //$NON-NLS-1$
		// Same pattern as parseIcon: one ServiceInfo per service element, appended to
		// device.services at its end tag.
		ServiceInfo info = new ServiceInfo();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("serviceType".equals(name)) { //$NON-NLS-1$
            	info.serviceType = XmlParserUtil.readTagText(parser, "serviceType", ns); //$NON-NLS-1$
            } else if ("serviceId".equals(name)) { //$NON-NLS-1$
            	info.serviceId = XmlParserUtil.readTagText(parser, "serviceId", ns); //$NON-NLS-1$
            } else if ("SCPDURL".equals(name)) { //$NON-NLS-1$
            	info.scpdUrl = XmlParserUtil.readTagText(parser, "SCPDURL", ns); //$NON-NLS-1$
            } else if ("controlURL".equals(name)) { //$NON-NLS-1$
            	info.controlUrl = XmlParserUtil.readTagText(parser, "controlURL", ns); //$NON-NLS-1$
            } else if ("eventSubURL".equals(name)) { //$NON-NLS-1$
            	info.eventSubUrl = XmlParserUtil.readTagText(parser, "eventSubURL", ns); //$NON-NLS-1$
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        device.services.add(info);
	}
	
	/**
	 * Returns before the fetch completes; wait for the listener's onDeviceLoaded or onDeviceFailed
	 * before reading the device's fields.
	 */
	public UpnpDevice loadDevice() {
		fetchDescription(descriptionUrl);
		return device;
	}
}
