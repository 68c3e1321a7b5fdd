package unnamed;

/**
 * Ad listener used when the app gives none.
 */
class DefaultDataStore implements AdListener2 {
    @Override
    public void onAdComplete() {
    }

    @Override
    public void onAdError(String message) {
    }
}
