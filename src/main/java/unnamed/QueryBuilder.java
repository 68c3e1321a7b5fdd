/*
 * Collects query parameters into the inherited params store, URL-encoding each value as UTF-8 and
 * returning itself for chaining.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryBuilder extends ParamsBase {
    private String tag = getClass().getSimpleName();

    private String urlEncode(String str) {
        if (str != null) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                VtnLog.logErrorTagged(tag, ex.getLocalizedMessage());
                str = null;
            }
        }
        return str;
    }

    public QueryBuilder addParam(String k, Object v) {
        if (k != null) {
            // A null value is encoded as the text "null" and a null key is skipped; URLEncoder
            // turns spaces into "+".
            params.put(k, urlEncode(String.valueOf(v)));
        }
        return this;
    }
}
