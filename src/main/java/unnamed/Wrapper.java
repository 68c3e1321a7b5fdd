/*
 * Adds a VASTAdTagURI to the inherited Ad data. A wrapper is valid when that URI has non-blank
 * text, and getError turns an invalid one into an EC_300 error that names the missing URI.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

/**
 * A VAST Wrapper: an Ad whose creative comes from the document at its VASTAdTagURI.
 */
public class Wrapper extends Ad implements VastNode {

    protected String adTagUri;

    public String getAdTagUri() {
        return adTagUri;
    }

    public boolean isValid() {
        // For example, a URI of only spaces trims to length 0 and is invalid.
        return adTagUri != null && adTagUri.trim().length() > 0;
    }

    protected VastError getError() {
        return isValid() ? null : VastError.of(ErrorCode.EC_300).setMessage("VASTAdTagURI unavailable");
    }
}
