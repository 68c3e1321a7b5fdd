/*
 * Callback pair that BasePlaybackController invokes when an ad item completes or fails.
 */
package unnamed;

/**
 * Told when an ad has completed or failed with a message.
 */
public interface AdListener {

	public void onAdComplete();
	public void onAdError(String message);
}
