/*
 * parse reads each top-level Ad with AdParser and keeps every Ad that yields a node, skipping all
 * other children of VAST. Any XML or I/O error ends the whole parse with EC_100 and no ads.
 * resolve then keeps inline ads as they are and replaces each Wrapper with the ads of the document
 * it points to, continuing from inside the VastLoader callback. The caller's callback is therefore
 * called once, either synchronously or from the last nested load.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import com.jalnelin.error.ErrorCode;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a VAST document into its ads and follows each Wrapper to the document it points to. The
 * ads reached through a wrapper carry that wrapper in their wrapper list, innermost first.
 */
public class VastParser {

    // No namespace
    public static final String ns = null;

    private final Context context;
    private final AdConfig adConfig;
    private final VastCallback callback;

    public VastParser(Context context, AdConfig adConfig, VastCallback callback) {
        this.context = context;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    public void parse(String xml) {
        List<VastAd> ads = new ArrayList<VastAd>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            // nextTag moves past the prolog and any whitespace to the root element; require throws
            // unless that element is VAST, which leads to the EC_100 branch.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, ns, "VAST");
            // Each child must be consumed up to its own end tag, so that the next END_TAG seen at
            // this level is </VAST>.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Ad".equals(parser.getName())) {
                    VastAd vastAd = new VastAd();
                    // The id attribute is read while the parser still sits on the Ad start tag,
                    // before parseAd moves past it.
                    vastAd.adIdentifier = parser.getAttributeValue(null, "id");
                    Object node = new AdParser(context, adConfig).parseAd(parser);
                    // An Ad that parses to null is dropped with no error; any other result is cast
                    // to VastNode.
                    if (node != null) {
                        vastAd.setAd((VastNode) node);
                        ads.add(vastAd);
                    }
                } else {
                    XmlParserUtil.skipElement(parser);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            callback.onAdError(VastError.of(ErrorCode.EC_100).setMessage(e.getMessage()));
            return;
        }
        // The walk starts with an empty result list and no error.
        resolve(ads.iterator(), new ArrayList<VastAd>(), null);
    }

    /**
     * Takes the ads in document order, loading one wrapper at a time. Ends with the ads found, or
     * with the last error when none was found.
     */
    private void resolve(final Iterator<VastAd> pending, final List<VastAd> found, VastError lastError) {
        // Every call carries on with the same iterator from where the last call stopped. The
        // method returns as soon as it has started a load, and that load's callback calls it
        // again.
        while (pending.hasNext()) {
            final VastAd vastAd = pending.next();
            final Wrapper wrapper = vastAd.getWrapper();
            if (wrapper == null) {
                found.add(vastAd);
                continue;
            }
            // A negative wrapperDepth rejects every wrapper with EC_302; otherwise a wrapper
            // without a usable tag URI supplies its own error. In both cases the ad reports the
            // error and the walk moves on to the next ad.
            VastError error = adConfig.wrapperDepth < 0 ? VastError.of(ErrorCode.EC_302) : wrapper.getError();
            if (error != null) {
                vastAd.reportError(error);
                lastError = error;
                continue;
            }
            // isValid has already made sure the URI has non-blank text; trimming removes
            // whitespace around it before the load.
            new VastLoader(context, wrapper.getAdTagUri().trim(), adConfig, null, new VastCallback() {
                @Override
                public void onAdReady(List<VastAd> ads) {
                    // A nested document with no ads counts as an error and takes the same path as
                    // a failed load.
                    if (ads.isEmpty()) {
                        onAdError(VastError.of(ErrorCode.EC_303));
                        return;
                    }
                    for (VastAd ad : ads) {
                        // Each ad from the nested document gets this wrapper appended after any
                        // wrappers it already carries, which keeps the list innermost first.
                        ad.wrappers.add(wrapper);
                        found.add(ad);
                    }
                    // After a success, found is no longer empty, so the walk will end with
                    // onAdReady whatever errors follow.
                    resolve(pending, found, null);
                }

                @Override
                public void onAdError(VastError error) {
                    vastAd.reportError(error);
                    resolve(pending, found, error);
                }
            });
            return;
        }
        // If the document had no ads at all, found is empty and lastError is null, so the walk
        // ends with onAdReady on an empty list rather than an error.
        if (found.isEmpty() && lastError != null) {
            callback.onAdError(lastError);
        } else {
            callback.onAdReady(found);
        }
    }
}
