/*
 * A parsed Creative element with its identifying attributes and at most one Linear. checkLinear
 * validates the linear part through Linear.checkMediaFiles and keeps the resulting error, which
 * getError exposes.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

public class Creative {

    protected Linear linear;
    protected CompanionAds companion;

    protected String id;
    protected String sequence;
    protected String adId;
    protected String apiFramework;

    private VastError error;

    public Creative() { }

    /**
     * Starts from the missing-Linear error, so a null linear returns false with that error. With a
     * linear present, the error becomes null on success or the linear's own error on failure.
     */
    public boolean checkLinear() {
        boolean ret = false;
        error = VastError.of( ErrorCode.EC_401 ).setMessage("Linear tag unavailable");
        if(linear != null) {
            if( linear.checkMediaFiles() ) {
                ret = true;
                error = null;
            }else{
                error = linear.getError();
            }
        }
        return ret;
    }

    /**
     * Compares only which parts are present, not their content: the result is true when both have
     * a Linear or both have a companion.
     */
    public boolean sharesContentWith(Creative toCompare) {
        if(toCompare == null) {
            return false;
        }

        if(((linear != null) && (toCompare.linear != null)) || ((companion != null) && (toCompare.companion != null))) {
            return true;
        }
        return false;
    }

    /**
     * A null error can mean the check never ran or that it ran and passed, so the check runs again
     * in both cases.
     */
    protected VastError getError() {
        if(error == null) {
            checkLinear();
        }
        return error;
    }

    public Linear getLinear() {
        return linear;
    }

    public String getId() {
        return id;
    }

    public String getSequence() {
        return sequence;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public String toString() {
        return "\n\nid:"+id+",seq:"+sequence+",adId:"+adId+",apiFramework:"+apiFramework +","+ linear;
    }
}
