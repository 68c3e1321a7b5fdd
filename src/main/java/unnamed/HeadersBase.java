package unnamed;

import java.util.HashMap;

/**
 * Header map keyed by name, starting empty.
 */
public abstract class HeadersBase {
    protected HashMap<String, String> headers = new HashMap<String, String>();
}
