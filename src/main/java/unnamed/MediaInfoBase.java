/*
 * Media fields with a comma-joined toString used for logging.
 */
package unnamed;

public abstract class MediaInfoBase {
    protected long id = 0;
    protected String key;
    protected String title;
    protected String category;
    protected String keywords;
    protected int duration = 0;
    protected String mimeType;
    protected String deliveryType;
    protected String mediaUrl;
    protected String posterUrl;

    @Override
    public String toString() {
        // Fields print in the order id, key, title, poster, duration, category, keywords, URL;
        // mimeType and deliveryType are left out, and null prints as "null".
        return this.id + ", " + this.key + ", " +
                this.title + ", " + this.posterUrl + ", " +
                this.duration + ", " + this.category + ", " +
                this.keywords + ", " + this.mediaUrl;
    }
}
