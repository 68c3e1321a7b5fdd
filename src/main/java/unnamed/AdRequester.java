/*
 * Public entry point that fetches a VAST response from a URL and reports the outcome to a
 * VastListener. requestAds fills in a default AdConfig when none is given, builds a VastCallback,
 * and constructs a VastLoader, whose constructor starts the request. When ads arrive, the callback
 * logs each one, then wraps only the first ad that has an InLine in a VastAdUnit for the listener;
 * if none has one, the listener gets an error instead. Loading errors go to the listener
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.jalnelin.error.ErrorCode;

import java.util.HashMap;
import java.util.List;

public class AdRequester {

    private final String tag = getClass().getSimpleName();
    private Context context;
    private VastListener listener;

    public AdRequester(Context context, VastListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void requestAds( String url,
                            AdConfig adConfig,
                            HashMap<String, String> postDataMap ){

        VtnLog.logTrace(tag+" requestAds >>> "+url);
        // A null config is replaced with defaults rather than treated as an error. The defaults
        // use POST, start wrapperDepth at 4, and turn on autoplay, controls and tracking.
        if(adConfig == null) {
            adConfig = new AdConfig();
            adConfig.debug = false;
            adConfig.wrapperDepth = 4;
            adConfig.adServer = "ACME";
            adConfig.useGet = false;
            adConfig.autoPlay = true;
            adConfig.showControls = true;
            adConfig.muted = false;
            adConfig.trackingEnabled = true;
        }
        VastCallback callback  = new VastCallback() {

            @Override
            public void onAdError(VastError error) {
                VtnLog.logTrace(tag+" requestAds <<< onVastError: ErrorCode: "+error);
                listener.onAdError(error);
            }

            @Override
            public void onAdReady(List<VastAd> ads) {

                VtnLog.logTrace(tag+" requestAds <<< onAdReady: Recevied "+ads.size() +" ad(s)");
                // One-based position used only in log tags; the selection loop below uses the
                // zero-based list index instead.
                int adPodIndex = 0;
                boolean foundInline = false;

                for (VastAd vastAd : ads) {
                    adPodIndex++;

                    if(vastAd.getInLine() != null) {
                        VtnLog.logVerboseTagged(tag + " INDEX " + adPodIndex, "AD: " + vastAd.getInLine().getAdTitle().trim());

                        // Logs the chain of wrapper tag URIs that led to this inline ad, joined by
                        // the arrow separator, for example [a ,===>>> b].
                        if(vastAd.getWrappers() != null && vastAd.getWrappers().size() > 0) {
                            String sharingWraperTag = "WRAPPER_CHAIN: [";
                            String prefix = "";
                            for(Wrapper wrapper: vastAd.getWrappers()) {
                                sharingWraperTag+= prefix+wrapper.getAdTagUri();
                                prefix = " ,===>>> ";
                            }
                            sharingWraperTag+= "]";
                            VtnLog.logVerboseTagged(tag + " INDEX " + adPodIndex, sharingWraperTag);
                        }
                    }else{
                        if(vastAd.getWrapper() != null) {
                            VtnLog.logVerboseTagged(tag + " INDEX " + adPodIndex, "WRAPPER: " + vastAd.getWrapper().getAdTagUri().trim());
                        }
                    }
                }

                // Picks the first ad that has an InLine. For ads [wrapperOnly, inlineA, inlineB],
                // the unit gets adIndex 1 and the whole list as wrappers, and inlineB is never
                // reported.
                for (int i=0; i < ads.size(); i++) {
                    VastAd vastAd = ads.get(i);
                    if(vastAd.getInLine() != null) {
                        VastAdUnit adUnit = new VastAdUnit(vastAd);
                        adUnit.adIndex = i;
                        adUnit.wrappers = ads;
                        foundInline = true;
                        listener.onAdLoaded(adUnit);
                        //Only the first InLine ad will be played.
                        break;
                    }
                }

                // Also reached when the list is empty, so the listener gets an error instead of a
                // unit.
                if(!foundInline) {
                    listener.onAdError(VastError.of(ErrorCode.EC_900));
                }
            }
        };

        // The loader is not kept; constructing it starts the request, and results come back
        // through the callback above.
        new VastLoader(context, url, adConfig, postDataMap, callback);
    }
}
