package unnamed;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class HtmlDocs {
    public static Document parse(String html) {
        return Parser.parse(html, "");
    }
}
