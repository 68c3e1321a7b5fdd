/*
 * Read-only view of a trigger's type and URL; toString formats it for log lines such as
 * Playlist's.
 */
package unnamed;

public class Trigger extends TriggerBase {
    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        return "TRIGGER: , " + this.type + ", " + getUrl();
    }
}
