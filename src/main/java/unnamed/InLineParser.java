/*
 * Builds an InLine from an InLine element by walking its children with the shared BaseParser
 * routines. Simple text children set or append fields, while Creatives and Extensions go to
 * parseCreatives and parseExtensions.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class InLineParser extends BaseParser {

    private Context context;
    private AdConfig adConfig;

    public InLineParser(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    /**
     * The parser must sit on the InLine start tag and finishes on its end tag; unknown children
     * are skipped.
     */
    protected InLine parseInLine(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "InLine");
        InLine vastInLine = new InLine();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // AdSystem, AdTitle and Description keep their last occurrence, whereas Error and
            // Impression URLs are appended so every occurrence is kept.
            if ("AdSystem".equals(name)) {
                vastInLine.adSystem = XmlParserUtil.readTagText(parser, "AdSystem", VastParser.ns);
            } else if ("AdTitle".equals(name)) {
                vastInLine.adTitle = XmlParserUtil.readTagText(parser, "AdTitle", VastParser.ns);
            } else if ("Description".equals(name)) {
                vastInLine.description = XmlParserUtil.readTagText(parser, "Description", VastParser.ns);
            } else if ("Error".equals(name)) {
                vastInLine.errors.add(XmlParserUtil.readTagText(parser,"Error", VastParser.ns ));
            } else if ("Impression".equals(name)) {
                vastInLine.impressions.add(XmlParserUtil.readTagText(parser, "Impression", VastParser.ns));
            } else if ("Creatives".equals(name)) {
                // The assignment replaces the whole list, so a second Creatives element discards
                // the creatives from the first. The same holds for Extensions.
                vastInLine.creatives = parseCreatives(parser);
            } else if ("Extensions".equals(name)) {
                vastInLine.extensions = parseExtensions(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        return vastInLine;
    }
}
