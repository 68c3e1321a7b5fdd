/*
 * Holds the MIME type, URL and pixel size of one icon in protected fields that code outside this
 * class sets; depth is stored but has no getter here.
 */
package unnamed;

/**
 * Fields of one icon entry of a UPnP device description.
 */
public abstract class IconBase {
    protected String mimeType;
    protected String url;
    protected int width;
    protected int height;
    protected int depth;

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
