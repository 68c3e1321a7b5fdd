/*
 * Reads one Ad element and passes its InLine or Wrapper child to the matching parser. It returns
 * the object that parser builds, or null when neither child appears. Each Wrapper seen lowers
 * wrapperDepth on the shared AdConfig before parsing, so the same config object records how many
 * wrapper levels have been entered.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AdParser {

    private Context context;
    private AdConfig adConfig;

    public AdParser(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    /**
     * The caller must place the parser on the Ad start tag. The return type is Object so that
     * either an InLine or a Wrapper fits. If both children appear, the later one wins.
     */
    protected Object parseAd(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Ad");
        Ad ad = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ( "InLine".equals(name) ) {
                InLineParser inLineParser = new InLineParser(context, adConfig);
                ad = inLineParser.parseInLine(parser);
            } else if ("Wrapper".equals(name)) {
                // The decrement is made on the shared config before the WrapperParser receives it.
                adConfig.wrapperDepth -= 1;
                WrapperParser wrapperParser = new WrapperParser(context, adConfig);
                ad = wrapperParser.parseWrapper(parser);

            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        return ad;
    }
}
