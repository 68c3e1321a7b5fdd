/*
 * Getters over SettingsBase values; getMaxRedirects exposes maxWrapperRedirects, which CastPlayer
 * uses as the ad redirect limit.
 */
package unnamed;

import java.util.List;

public class PlayerSettings extends SettingsBase {
    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public int getMaxRedirects() {
        return this.maxWrapperRedirects;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public boolean isPlayContent() {
        return this.playContent;
    }

    public boolean getBrandSafe() {
        return this.brandSafe;
    }

    public boolean isReplayAds() {
        return this.replayAds;
    }

    /**
     * Returns the field's own list, so a caller's changes alter these settings.
     */
    public List<String> getUserTrackingUrls() {
        return userTrackingUrls;
    }
}
