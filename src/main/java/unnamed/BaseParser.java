/*
 * Shared pull-parser routines that turn the creative and extension parts of a VAST document into
 * model objects. Each method must be called with the parser on its element's start tag. It loops
 * over child start tags until it reaches that element's end tag, passing known children to a more
 * specific method or to XmlParserUtil and skipping unknown ones so that nesting stays balanced.
 * Creatives go through parseCreative into parseLinear, which calls the media file, click and
 * tracking readers, and extensions go through parseExtension. Subclasses such as InLineParser call
 * these from their own element loops.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class BaseParser {

    /**
     * Simple name of the runtime class, so log tags show the subclass name when a subclass makes
     * the call.
     */
    private final String tagName = getClass().getSimpleName();

    /**
     * Adds into the Extensions object it is given rather than creating one, so several Extension
     * elements under one Extensions element collect into the same lists.
     */
    protected void parseExtension(XmlPullParser parser, Extensions extensions) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Extension");
        // The loop depends on each child being consumed through its own end tag by the call that
        // handles it; otherwise an inner end tag would end this loop early.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if( "AdProcessStart".equals(name) ){
                extensions.adProcessStarts.add( XmlParserUtil.readTagText(parser, "AdProcessStart", VastParser.ns) );
            }else if( "Viewability".equals(name) ){
                extensions.viewabilities.add( XmlParserUtil.readTagText(parser, "Viewability", VastParser.ns) );
            }else {
                XmlParserUtil.skipElement(parser);
            }
        }
    }

    /**
     * Returns a new list with one Creative per Creative child, in document order. An empty
     * Creatives element gives an empty list, not null.
     */
    protected List<Creative> parseCreatives(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Creatives");
        List<Creative> creatives = new ArrayList<Creative>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("Creative".equals(name)) {
                creatives.add(parseCreative(parser));
            } else{
                XmlParserUtil.skipElement(parser);
            }
        }
        return creatives;
    }

    /**
     * Attributes are read before the loop because they are only available while the parser sits on
     * this start tag. Missing attributes come back as null.
     */
    protected Creative parseCreative(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Creative");
        Creative vastCreative = new Creative();

        vastCreative.id = parser.getAttributeValue(null, "id");
        vastCreative.sequence = parser.getAttributeValue( null,"sequence");
        vastCreative.adId = parser.getAttributeValue( null,"adId");
        vastCreative.apiFramework = parser.getAttributeValue( null,"apiFramework");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Only Linear content is kept. If several Linear children appear, the last one
            // replaces the earlier ones.
            if ("Linear".equals(name)) {
                vastCreative.linear = parseLinear(parser);
            } else if("CompanionAds".equals(name)){
                // Companion, non-linear and creative extension elements are skipped whole, so this
                // parser never fills Creative.companion.
                XmlParserUtil.skipElement(parser);
            }else if("NonLinearAds".equals(name)){
                XmlParserUtil.skipElement(parser);
            }else if("CreativeExtensions".equals(name)){
                XmlParserUtil.skipElement(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }

        return vastCreative;
    }

    /**
     * skipoffset is kept as the raw attribute string, or null when it is absent, and is not
     * converted to a time here.
     */
    protected Linear parseLinear(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Linear");
        Linear linear = new Linear();

        //Retrieving Skip offset(string)
        linear.skipOffset =  parser.getAttributeValue(null, "skipoffset");
        VtnLog.logVerboseTagged( tagName+" parseLinear: ", "skipoffset: "+linear.skipOffset);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Duration is stored as raw text. MediaFiles lists are appended, so two MediaFiles
            // blocks give one combined list, while VideoClicks and TrackingEvents keep only the
            // last block.
            if ("Duration".equals(name)) {
                linear.duration = XmlParserUtil.readTagText(parser,"Duration",VastParser.ns);
            } else if ("MediaFiles".equals(name)) {
                linear.mediaFiles.addAll(parseMediaFiles(parser));
            } else if ("VideoClicks".equals(name)) {
                linear.videoClicks = parseVideoClicks(parser);
            } else if ("TrackingEvents".equals(name)) {
                linear.trackingEvents = parseTrackingEvents(parser);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }

        return linear;
    }

    /**
     * Each MediaFile's attributes are copied as raw strings while the parser is still on its start
     * tag, and the element text becomes the url.
     */
    protected List<MediaFile> parseMediaFiles(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "MediaFiles");
        List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("MediaFile".equals(name)) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.id = parser.getAttributeValue(null, "id");
                mediaFile.delivery = parser.getAttributeValue(null, "delivery");
                mediaFile.type = parser.getAttributeValue(null, "type");
                mediaFile.bitrate = parser.getAttributeValue(null, "bitrate");
                mediaFile.minBitrate = parser.getAttributeValue(null, "minBitrate");
                mediaFile.maxBitrate = parser.getAttributeValue(null, "maxBitrate");
                mediaFile.width = parser.getAttributeValue(null, "width");
                mediaFile.height = parser.getAttributeValue(null, "height");
                mediaFile.scalable = parser.getAttributeValue(null, "scalable");
                mediaFile.maintainAspectRatio = parser.getAttributeValue(null, "mantainAspectRatio");
                mediaFile.codec = parser.getAttributeValue(null, "codec");
                mediaFile.apiFramework = parser.getAttributeValue(null, "apiFramework");
                // Reading the text moves the parser past this MediaFile, so no attribute can be
                // read after this call.
                mediaFile.url = XmlParserUtil.readTagText(parser, "MediaFile",VastParser.ns);

                mediaFiles.add(mediaFile);
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }

        return mediaFiles;
    }


    /**
     * ClickThrough keeps the last value seen. ClickTracking and CustomClick values are appended in
     * order, so every repeated tag is kept.
     */
    protected VideoClicks parseVideoClicks(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "VideoClicks");
        VideoClicks videoClicks = new VideoClicks();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("ClickThrough".equals(name)) {
                videoClicks.clickThrough = XmlParserUtil.readTagText(parser, "ClickThrough", VastParser.ns);
            } else if ("ClickTracking".equals(name)) {
                videoClicks.clickTrackings.add(XmlParserUtil.readTagText(parser, "ClickTracking", VastParser.ns));
            } else if ("CustomClick".equals(name)) {
                videoClicks.customClicks.add(XmlParserUtil.readTagText(parser, "CustomClick", VastParser.ns));
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        return videoClicks;
    }

    protected AdTracking parseTrackingEvents(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "TrackingEvents");
        AdTracking trackingEvents = new AdTracking();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("Tracking".equals(name)) {
                // The event attribute must be read before readTagText moves past the start tag.
                String event = parser.getAttributeValue(null, "event");
                String url = XmlParserUtil.readTagText(parser, "Tracking", VastParser.ns);
                // A Tracking element without an event attribute is still consumed, but its URL is
                // dropped.
                if (event != null) {
                    trackingEvents.addEvent(event, url);
                }
            } else {
                XmlParserUtil.skipElement(parser);
            }
        }
        return trackingEvents;
    }

    /**
     * Creates one Extensions object and lets parseExtension fill it from every Extension child. It
     * comes back empty when no child matches.
     */
    protected Extensions parseExtensions(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, VastParser.ns, "Extensions");
        Extensions extensions = new Extensions();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ( "Extension".equals(name) ) {
                parseExtension(parser, extensions);
            }else{
                XmlParserUtil.skipElement(parser);
            }
        }
        return extensions;
    }
}
