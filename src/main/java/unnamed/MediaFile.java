/*
 * One media file entry, with every attribute kept as a raw string and the URL taken from the
 * element text. checkValid and isSupportedType decide whether the file can be played, and getError
 * reports the reason when it cannot.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

public class MediaFile {
    protected String url;
    protected String id;
    protected String delivery;
    protected String type;
    protected String bitrate;
    protected String minBitrate;
    protected String maxBitrate;
    protected String width;
    protected String height;
    protected String scalable;
    protected String maintainAspectRatio;
    protected String codec;
    protected String apiFramework;

    private VastError error;

    /**
     * A null or empty url gives EC_401 with a message. A url with an unsupported type gives EC_403
     * with no message. Only a url and a supported type together pass.
     */
    protected boolean checkValid() {
        boolean ret = false;
        error = VastError.of( ErrorCode.EC_401 ).setMessage("MediaFile tag unavailable");
        if( url != null && (!"".equals(url)) ) {
            if( isSupportedType() ) {
                error = null;
                ret = true;
            }else{
                error = VastError.of( ErrorCode.EC_403 );
            }
        }
        return ret;
    }

    protected VastError getError() {
        if(error == null) {
            checkValid();
        }
        return error;
    }

    /**
     * Exact, case-sensitive match against the two listed type strings. The first case falls
     * through to the second, so either one sets true. A null type returns false.
     */
    protected boolean isSupportedType() {
        boolean ret = false;
        if(type != null) {
            switch( type ) {
                case "video/mp4":
                case "application/vnd.jalnelin-googleima":
                    ret = true;
            }
        }
        return ret;
    }

    public String getUrl() {
        return this.url;
    }

    public String getApiFramework() { return this.apiFramework; }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "[TYPE: "+type+","+url+"]";
    }
}
