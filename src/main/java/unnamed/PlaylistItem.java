/*
 * Immutable list-row model: a key, a title, and the URL the adapter loads as the poster.
 */
package unnamed;

public class PlaylistItem {
    private final String key;
    private final String title;
    private final String url;

    public PlaylistItem(String key, String title, String url) {
        this.key = key;
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object object) {
        // With a non-null key and a PlaylistItem argument, equality is by key alone, so an item
        // whose key is null never matches. Otherwise it falls back to identity.
        return object != null && key != null &&
                object instanceof PlaylistItem ? key.equals(((PlaylistItem) object).getKey()) :
                super.equals(object);
    }
}
