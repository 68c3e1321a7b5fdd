/*
 * Type and URL set by PlaylistParser; every trigger it keeps has both set to non-null values.
 */
package unnamed;

public abstract class TriggerBase {
    protected String type;
    protected String url;
}
