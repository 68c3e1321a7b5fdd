/*
 * Callbacks for loading a VAST ad: the built ad unit on success, or an error.
 */
package unnamed;

public interface VastListener {

	public void onAdLoaded(final VastAdUnit ad);
	public void onAdError(VastError error);
}
