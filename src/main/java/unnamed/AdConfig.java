/*
 * Mutable option holder with defaults: GET off, autoplay, controls and tracking on, muted and
 * debug off, and four each for wrapper depth and redirects.
 */
package unnamed;

/**
 * Options of one VAST request. wrapperDepth is spent by each Wrapper parsed along a chain.
 */
public class AdConfig {
    public boolean brandSafe;
    public boolean debug;
    public boolean useGet = false;
    public boolean autoPlay = true;
    public boolean showControls = true;
    public boolean muted;
    public boolean trackingEnabled = true;
    public int wrapperDepth = 4;
    public int maxRedirects = 4;
    public String adServer;
}
