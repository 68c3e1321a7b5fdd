/*
 * Turns a Wrapper element into a Wrapper object: AdSystem, the tag URI and the error and
 * impression URLs are read as text, while Creatives and Extensions are passed to parsing inherited
 * from BaseParser.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class WrapperParser extends BaseParser {

    public WrapperParser(Context context, AdConfig adConfig) {
    }

    /**
     * Reads a Wrapper element the way InLineParser reads an InLine; unknown children are skipped.
     */
    protected Wrapper parseWrapper(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The parser must be on the Wrapper start tag; otherwise require throws
        // XmlPullParserException to the caller.
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Wrapper");
        Wrapper wrapper = new Wrapper();
        // Stops at the Wrapper's own end tag, since each child is read through to its end.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("AdSystem".equals(name)) {
                wrapper.adSystem = XmlParserUtil.readTagText(parser, "AdSystem", VastParser.ns);
            } else if ("VASTAdTagURI".equals(name)) {
                wrapper.adTagUri = XmlParserUtil.readTagText(parser, "VASTAdTagURI", VastParser.ns);
            } else if ("Error".equals(name)) {
                // Error and Impression may repeat, and each occurrence is appended in document
                // order; a repeated AdSystem, VASTAdTagURI, Creatives or Extensions replaces the
                // earlier one.
                wrapper.errors.add(XmlParserUtil.readTagText(parser, "Error", VastParser.ns));
            } else if ("Impression".equals(name)) {
                wrapper.impressions.add(XmlParserUtil.readTagText(parser, "Impression", VastParser.ns));
            } else if ("Creatives".equals(name)) {
                wrapper.creatives = parseCreatives(parser);
            } else if ("Extensions".equals(name)) {
                wrapper.extensions = parseExtensions(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        // A Wrapper with no VASTAdTagURI is still returned with adTagUri null; VastParser rejects
        // it later through getError.
        return wrapper;
    }
}
