/*
 * Wraps either a VAST ad unit or a playlist entry and answers what kind of media it holds: live,
 * live HLS, or a Google IMA ad. Only one of mediaInfo and videoInfo is set, depending on the
 * constructor.
 */
package unnamed;

import android.view.ViewGroup;

public class VideoSource {

    private VastAdUnit mediaInfo;

    protected String id;
    protected String mimeType;


    protected String label; // streamType
    protected String streamType;	// deliveryType
    private String adSystem;

    private Playlist videoInfo;

    private ViewGroup adContainer;

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public VideoSource(VastAdUnit mediaInfo) {
        this.mediaInfo = mediaInfo;

        // Without a media file, mimeType and adSystem stay null, so isGoogleIma is false.
        MediaFile mediaFile = this.mediaInfo.getMediaFile();
        if (mediaFile != null) {
            mimeType = mediaFile.getType();
            adSystem = mediaFile.getApiFramework();
        }
    }

    /**
     * A playlist source never counts as IMA, since isGoogleIma needs mediaInfo.
     */
    public VideoSource(Playlist videoInfo) {
        this.videoInfo = videoInfo;

        id = this.videoInfo.getTitle();
        mimeType = this.videoInfo.getMimeType();
        streamType = this.videoInfo.getDeliveryType();
        label = this.videoInfo.getStreamType();
    }

    /**
     * Matches "live" in any case, e.g. "LIVE"; a null delivery type is not live.
     */
    public boolean isLive() {
        return streamType != null && streamType.toLowerCase().equalsIgnoreCase("live");
    }

    /**
     * A non-live source is never HLS here, whatever its MIME type.
     */
    public boolean isHls() {
        return isLive() && (mimeType != null && ("application/x-mpegURL".equalsIgnoreCase(mimeType)
                || "vnd.apple.mpegURL".equalsIgnoreCase(mimeType)));
    }

    public boolean isGoogleIma() {
        return mediaInfo != null && "application/vnd.jalnelin-googleima".equalsIgnoreCase(mimeType) && "GoogleIMA".equalsIgnoreCase(adSystem);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
