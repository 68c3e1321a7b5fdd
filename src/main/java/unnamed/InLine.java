/*
 * Inline ad that adds a title and a description to the shared Ad fields and can judge whether any
 * of its creatives is playable.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

public class InLine extends Ad implements VastNode {

    protected String adTitle;
    protected String description;
    private VastError error;

    /**
     * An empty creatives list gives false with the missing-Creative error. The first creative is
     * always checked; after a failure, only creatives that have a Linear are tried, and the first
     * one that passes stops the loop. For example, with [no linear, no linear, valid linear] it
     * checks the first, skips the second and accepts the third.
     */
    public boolean hasValidCreative() {
        boolean ret = false;
        error = VastError.of( ErrorCode.EC_401 ).setMessage("Creative tag unavailable");
        if(creatives.size() > 0) {
            boolean retry = false;
            for(Creative creative: creatives) {
                if( (retry == false) || (creative.linear != null) ) {
                    if(creative.checkLinear()) {
                        ret = true;
                        error = null;
                        break;
                    }else{
                        error = creative.getError();
                        retry = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reruns the check whenever error is null, including after a check that passed.
     */
    protected VastError getError() {
        if(error == null) {
            hasValidCreative();
        }
        return error;
    }

    public String getAdTitle() { return adTitle; }

    @Override
    public String toString() {
        StringBuilder inlineString = new StringBuilder("AdSystem: "+adSystem+", AdTitle: "+adTitle+", Description: "+description+ "\n, Error: "+ errors + "\n, Impression: "+ impressions);
        inlineString.append("\n, Creatives: [");
        for(Creative creative: creatives) {
            inlineString.append("\n, ").append(creative.toString());
        }
        inlineString.append("]");
        return inlineString.toString();
    }
}
