/*
 * A no-op AdListener: ad completion and ad error callbacks are silently dropped.
 */
package unnamed;

/**
 * Ad listener used when the app gives none.
 */
class DefaultAdListener implements AdListener {
    @Override
    public void onAdComplete() {
    }

    @Override
    public void onAdError(String message) {
    }
}
