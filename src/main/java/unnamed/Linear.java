/*
 * Linear creative holding raw duration and skip offset strings, media files, and click and
 * tracking data. checkMediaFiles decides whether any media file passes MediaFile.checkValid and
 * records why when none does; getError reads that result. getPlayableMediaFile chooses a file for
 * playback by type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.jalnelin.error.ErrorCode;

public class Linear {

    private VastError error;

    protected String duration;
    protected List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
    protected VideoClicks videoClicks;
    protected AdTracking trackingEvents;
    protected String skipOffset;

    /**
     * The default error covers an empty list. Otherwise the first valid file stops the loop with
     * no error, and if no file is valid, the error comes from the last file checked.
     */
    protected boolean checkMediaFiles(){
        boolean ret = false;
        error = VastError.of( ErrorCode.EC_401 ).setMessage("MediaFile Tag unavailable");
        for(MediaFile nextMedia: mediaFiles) {
            if( nextMedia.checkValid() ) {
                error = null;
                ret = true;
                break;
            }else{
                error = nextMedia.getError();
            }
        }
        return ret;
    }

    /**
     * A null error also means the last check passed, so this reruns the check, which returns null
     * again when a valid file exists.
     */
    protected VastError getError() {
        if(error == null) {
            checkMediaFiles();
        }
        return error;
    }

    /**
     * Chooses by type alone, unlike checkMediaFiles, which also needs a non-empty url. Returns
     * null when no file has a supported type.
     */
    public MediaFile getPlayableMediaFile() {
        MediaFile mediaFile = null;
        for(MediaFile nextMediaFile: mediaFiles){
            if (nextMediaFile.isSupportedType()){
                mediaFile = nextMediaFile;
                break;
            }
        }
        return mediaFile;
    }

    public String getSkipOffset() { return skipOffset; }

    public VideoClicks getVideoClicks() { return videoClicks; }

    public AdTracking getTrackingEvents() { return trackingEvents; }

    @Override
    public String toString() {
        String s = "\n"+mediaFiles;
        if(videoClicks != null) {
            s+= "\n;;;"+ videoClicks;
        }
        if(trackingEvents != null) {
            s+= "\n;;;"+ trackingEvents;
        }
        return s;
    }
}
