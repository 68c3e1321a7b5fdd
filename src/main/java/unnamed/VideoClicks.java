/*
 * Holds one click-through URL and two URL lists, for click tracking and custom clicks. Both lists
 * start empty and the getters return them as they are, so callers share them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoClicks of a Linear: click-through URL, click trackers and custom clicks.
 */
class VideoClicks {
    protected String clickThrough;
    protected List<String> clickTrackings = new ArrayList<String>();
    protected List<String> customClicks = new ArrayList<String>();

    /**
     * The click-through URL.
     */
    public String getClickThrough() {
        return clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public List<String> getCustomClicks() {
        return customClicks;
    }
}
