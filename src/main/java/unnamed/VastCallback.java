/*
 * VastParser ends each parse with one of these calls, and the list it passes may be empty.
 */
package unnamed;

import java.util.List;

/**
 * Result of loading one VAST document, with its wrapper chains resolved.
 */
public interface VastCallback {
    void onAdError(VastError error);

    void onAdReady(List<VastAd> ads);
}
