/*
 * Pull-parser helpers. readTagText and skipElement each consume one whole element and leave the
 * parser on its end tag, which the callers' loops rely on.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlParserUtil {
	
	protected static String readTagText(XmlPullParser parser, String tag, String ns) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        // For an empty element such as <UDN/>, this yields "" and the parser is already on the end
        // tag checked below.
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return text;
	}
	
	protected static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags: for <a><b/></a> it goes 1, 2, 1, 0 and stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
	
	protected static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            // After the text, moves on to the element's end tag, skipping whitespace.
            parser.nextTag();
        }
        return text;
    }
}
