/*
 * Holds the parsed data of one ad: the ad system name, the error and impression URL lists, the
 * creatives and the extensions. The parsers fill these fields directly through their protected
 * access.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class Ad {

    protected String adSystem;
    protected List<String> errors = new ArrayList<String>();
    protected List<String> impressions = new ArrayList<String>();
    protected List<Creative> creatives = new ArrayList<Creative>();
    protected Extensions extensions;

    public Ad() { }

    public Extensions getExtensions() {
        return extensions;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public List<String> getErrors() {
        return errors;
    }
}
