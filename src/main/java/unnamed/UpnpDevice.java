package unnamed;

import android.content.Context;
import android.os.Handler;

import java.net.URI;
import java.util.ArrayList;

/**
 * A UPNP device
 */

public class UpnpDevice extends DeviceBase {

    private final String url;

    private String tag = getClass().getSimpleName();

    private boolean avTransportFound = false;

    // Application context
    private final Context appContext;

    // Action queue
    private ActionQueue actionQueue;

    // Handler
    Handler handler = new Handler();

    /**
     * Builds an empty device, then lets the parser fill it from the description file. Callers get
     * whatever loadDevice returns, not necessarily the bare instance.
     */
    public static UpnpDevice create(Context context, String urlToDescriptionFile) {
        // Create an empty device
        UpnpDevice device = new UpnpDevice(context, urlToDescriptionFile);
        // Load device with data from description file
        DeviceDescriptionParser descriptionParser = new DeviceDescriptionParser(context, urlToDescriptionFile, device);
        return descriptionParser.loadDevice();
    }

    public UpnpDevice(Context context, String url) {
        // Only the application context is kept, so a device never holds an activity alive.
        this.appContext = context.getApplicationContext();
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Find and return best suited icon for device
     * @param maxWidth preferable width
     * @param maxHeight preferable height
     * @return url of the icon
     */
    public String findBestIcon(int maxWidth, int maxHeight) {
        String exactPngUrl = null;
        String exactOtherUrl = null;
        String likelyPngUrl = null;
        String likelyOtherUrl = null;
        String unlikelyPngUrl = null;
        String unlikelyOtherUrl = null;
        ArrayList<IconInfo> iconList = getIcons();
        if (iconList != null) {
            // The icon size is compared by diagonal. For example, 80x60 gives sqrt(6400+3600) =
            // 100.
            double prefDiagonal = Math.sqrt((double)(maxWidth * maxWidth + maxHeight * maxHeight));
            double bestDiff = Double.MAX_VALUE;
            for (IconInfo icon : iconList) {
                int width = icon.getWidth();
                int height = icon.getHeight();
                double diagonal = Math.sqrt((double)(width * width + height * height));
                double diff = Math.abs(prefDiagonal - diagonal);
                boolean isPng = "image/png".equalsIgnoreCase(icon.getMimeType());
                // Only the diagonal is compared, so a 60x80 icon also counts as exact for a
                // preferred 80x60.
                if (diagonal == prefDiagonal) {
                    // Exactly same icon diagonal
                    if (isPng)
                        exactPngUrl = resolveUrl(icon.getUrl());
                    else
                        exactOtherUrl = resolveUrl(icon.getUrl());
                } else if (diff <= bestDiff) {
                    // Ties go to the later icon. Each tier keeps only the last icon assigned to
                    // it, so an icon that was best earlier is not moved down when a closer one
                    // follows.
                    bestDiff = Math.abs(diff);
                    if (isPng)
                        likelyPngUrl = resolveUrl(icon.getUrl());
                    else
                        likelyOtherUrl = resolveUrl(icon.getUrl());
                } else {
                    // This tier holds the last icon that was farther than the best difference seen
                    // so far.
                    if (isPng)
                        unlikelyPngUrl = resolveUrl(icon.getUrl());
                    else
                        unlikelyOtherUrl = resolveUrl(icon.getUrl());
                }
            }
            // Choose best icon
            if (exactPngUrl != null) return exactPngUrl;
            if (exactOtherUrl != null) return exactOtherUrl;
            // Within each tier a PNG wins over other types: exact, then likely, then unlikely.
            if (likelyPngUrl != null) return likelyPngUrl;
            if (likelyOtherUrl != null) return likelyOtherUrl;
            if (unlikelyPngUrl != null) return unlikelyPngUrl;
            if (unlikelyOtherUrl != null) return unlikelyOtherUrl;
        }
        // Null when the device has no icon list or the list is empty.
        return null;
    }

    /**
     * Resolves url against the device url
     * @param url absolute or relative url
     * @return absolute url
     */
    protected String resolveUrl(String url) {
        String result;
        // A relative url such as "icon.png" takes the scheme, host and directory of the device
        // url. A null device url, or a url that is not a valid URI, falls back to returning the
        // input unchanged.
        try {
            URI uri = URI.create(getUrl());
            URI resolvedUri = uri.resolve(URI.create(url));
            result = String.valueOf(resolvedUri);
        } catch (NullPointerException | IllegalArgumentException e) {
            // Catch any possible null pointer or syntax exception when creating URI
            result = url;
        }
        return result;
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
        VtnLog.logVerboseTagged(tag, "Add  [" + url + "]");
    }

    public void execute(UpnpAction... actions) {
        // Each device gets one queue, created on first use.
        if (this.actionQueue == null) {
            this.actionQueue = new ActionQueue(appContext);
        }
        // Add actions to actionQueue
        this.actionQueue.enqueue(actions);

    }

    public ServiceInfo findService(String serviceId) {
        // This is a substring match, so "AVTransport" finds the full service id. The first match
        // in service order wins, and the result is null if there is none.
        for (ServiceInfo s : services) {
            if (s.getServiceId() != null && s.getServiceId().contains(serviceId)) {
                return s;
            }
        }
        return null;
    }

    public boolean detectAvTransport() {
        // Only a positive result is cached. A false result rescans the services on every call.
        if (!avTransportFound) {
            for (ServiceInfo serviceInfo : services) {
                if (serviceInfo.getServiceId() != null && serviceInfo.getServiceId().contains("urn:upnp-org:serviceId:AVTransport")) {
                    avTransportFound = true;
                    break;
                }
            }
        }
        return avTransportFound;
    }

    public boolean play(String url) {
        // Both the full AVTransport service id and a service matching "AVTransport" must be
        // present.
        if (!detectAvTransport() || findService("AVTransport") == null) {
            return false;
        }
        // 1. Stop
        execute(new StopAction(this));
        // 2. Set uri
        execute(new SetUriAction(this, url));
        // 3. Play
        execute(new PlayAction(this));
        // True means the three actions were queued in order, not that the device accepted them.
        return true;
    }
}
