/*
 * One ad from a VAST response, holding either its InLine or its own Wrapper, plus the chain of
 * wrappers that led to it. setAd stores a parsed node according to its type. reportError gathers
 * error URLs from the ad and its chain, builds macro replacements from a VastError, and passes
 * both to NetworkUtils.pingAll.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class VastAd {

    protected InLine inLine;
    protected Wrapper wrapper;
    protected List<Wrapper> wrappers = new ArrayList<Wrapper>();

    protected String adIdentifier;
    protected String adLabel;

    public InLine getInLine() {
        return inLine;
    }

    /**
     * A node that is neither an InLine nor a Wrapper, or a null node, is ignored. Setting one kind
     * leaves the other field untouched.
     */
    public void setAd(VastNode vastNode) {
        if(vastNode instanceof InLine){
            this.inLine = (InLine) vastNode;
        }else if(vastNode instanceof Wrapper){
            this.wrapper = (Wrapper) vastNode;
        }
    }

    protected void reportError(VastError vastError) {
        if(vastError == null) {
            if(wrapper != null) {
                if( wrapper.isValid() ) {
                    vastError = wrapper.getError();
                }
            }
            if(inLine != null) {
                if( inLine.hasValidCreative() ) {
                    vastError = inLine.getError();
                }
            }
        }
        // The set removes duplicate URLs. Error URLs come from the InLine when present, otherwise
        // from the Wrapper, and always also from every chained wrapper.
        HashSet<String> errorUrls = new HashSet<>();
        if(inLine != null) {
            errorUrls.addAll(inLine.getErrors());
        }else if(wrapper != null) {
            errorUrls.addAll(wrapper.getErrors());
        }
        for(Wrapper chained: wrappers) {
            errorUrls.addAll(chained.getErrors());
        }

        HashMap<String, String> replacements = new HashMap<>();

        // The keys are the URL-encoded forms of the bracketed ERRORCODE and ERRORINFO macros, so
        // they match those macros as they appear inside URLs. A null error sends the URLs with no
        // replacements.
        if( vastError != null ) {
            String errorCode = "";
            // A code of zero or below adds no ERRORCODE replacement.
            if(vastError.getCode() > 0) {
                errorCode = String.valueOf(vastError.getCode());
                replacements.put("%5BERRORCODE%5D", errorCode);
            }
            if(vastError.getMessage() != null) {
                // For the message timeout and status 404, the info is
                // errorMessage=timeout&errorStatus=404, which encodes to
                // errorMessage%3Dtimeout%26errorStatus%3D404. A status of -1 leaves out the status
                // part.
                String errorInfo = "errorMessage=" + vastError.getMessage();
                if(vastError.getStatus() != -1) {
                    errorInfo += "&errorStatus=" + vastError.getStatus();
                }
                try {
                    errorInfo = java.net.URLEncoder.encode(errorInfo, "UTF-8");
                    replacements.put("%5BERRORINFO%5D", errorInfo);
                }catch(UnsupportedEncodingException unsupportedEncodingException) {}
            }
        }
        NetworkUtils.pingAll(errorUrls, replacements);
    }

    public List<Wrapper> getWrappers() {
        return wrappers;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    @Override
    public String toString() {
        String vastAdLog = "\nVASTAd:";
        if(inLine != null) {
            vastAdLog += "\n;INLINE: "+inLine;
        }
        if(wrapper != null) {
            vastAdLog += "\n;WRAPPER: "+wrapper;
        }
        if(wrappers.size() > 0) {
            vastAdLog += "\n\n";
            for(Wrapper chained: wrappers){
                vastAdLog += "\n"+chained;
            }
            vastAdLog += "\n\n";
        }
        return vastAdLog;
    }
}
