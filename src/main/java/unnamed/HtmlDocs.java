/*
 * Parses an HTML string into a jsoup Document with an empty base URI.
 */
package unnamed;

import org.jsoup.nodes.Document;

public class HtmlDocs {
    public static Document parse(String html) {
        return org.jsoup.parser.Parser.parse(html, "");
    }
}
