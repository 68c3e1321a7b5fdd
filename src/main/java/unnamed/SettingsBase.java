/*
 * Default player settings used when the response has no player_settings: autoplay and content
 * playback on, four wrapper redirects, a timeout of 10, and width, height and volume at 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsBase {
    protected int width;
    protected int height;
    protected boolean autoPlay = true;
    protected boolean muted;
    protected int volume;
    protected int maxWrapperRedirects = 4;
    protected int timeOut = 10;
    protected boolean replayAds = false;
    protected boolean playContent = true;
    protected boolean brandSafe;

    protected List<String> userTrackingUrls = new ArrayList<String>();
}
