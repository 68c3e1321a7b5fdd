/*
 * Stands in for Twitter's OAuth 1.0a and REST service (api.twitter.com), which twitter4j reaches through
 * the addresses of its own settings (system properties twitter4j.restBaseURL, twitter4j.oauth.*URL, set
 * by the tests) on the host api.twitter.example. It issues request tokens, shows a login page, sends the
 * browser back to the app's callback with a verifier, swaps that for an access token, and records the
 * statuses posted with it. Signatures are not checked. Formats: stubs/data/FORMATS.md.
 */
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.LocalServer.Route;

final class TwitterRoutes {

    static final String HOST = "api.twitter.example";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** request token -> {secret, callback, verifier, screen name}. */
    private static final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
    /** access token -> screen name. */
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    /** screen name -> the texts of its statuses, oldest first. */
    private static final Map<String, List<String>> statuses = new ConcurrentHashMap<String, List<String>>();

    private TwitterRoutes() {
    }

    static void install() {
        LocalServer.route(HOST, "/oauth/request_token", new Route() {
            @Override
            public Response answer(Request r) {
                return requestToken(r);
            }
        });
        Route login = new Route() {
            @Override
            public Response answer(Request r) {
                return login(r);
            }
        };
        LocalServer.route(HOST, "/oauth/authenticate", login);
        LocalServer.route(HOST, "/oauth/authorize", login);
        LocalServer.route(HOST, "/oauth/access_token", new Route() {
            @Override
            public Response answer(Request r) {
                return accessToken(r);
            }
        });
        LocalServer.route(HOST, "/1.1/account/verify_credentials.json", new Route() {
            @Override
            public Response answer(Request r) {
                String user = accessTokens.get(String.valueOf(oauth(r, "oauth_token")));
                return user == null ? invalidToken() : Response.json(userJson(user));
            }
        });
        LocalServer.route(HOST, "/1.1/statuses/update.json", new Route() {
            @Override
            public Response answer(Request r) {
                return update(r);
            }
        });
    }

    /** POST: a new request token for the consumer, remembering the callback (oauth_callback). */
    static Response requestToken(Request r) {
        String callback = oauth(r, "oauth_callback");
        if (oauth(r, "oauth_consumer_key") == null || callback == null) {
            return Response.text(401, "Failed to validate oauth signature and token");
        }
        String token = token(), secret = token();
        requestTokens.put(token, new String[]{secret, callback, null, null});
        return Response.text(200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    /**
     * GET: the login page for oauth_token. POST (the page's form): the user signs in, and the browser is
     * sent to the callback with oauth_token and a new oauth_verifier.
     */
    static Response login(Request r) {
        String token = r.param("oauth_token");
        String[] pending = token == null ? null : requestTokens.get(token);
        if (pending == null) {
            return Response.of(401, "text/html", "<html><body>This page is no longer valid.</body></html>");
        }
        String user = r.param("session[username_or_email]");
        if (!"POST".equals(r.method) || user == null || user.trim().isEmpty()) {
            return Response.of(200, "text/html", "<html><body><form action=\"/oauth/authorize\" method=\"post\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\">"
                    + "<input name=\"session[username_or_email]\"><input type=\"password\" name=\"session[password]\">"
                    + "<input type=\"submit\" value=\"Authorize app\"></form></body></html>");
        }
        pending[2] = token();
        pending[3] = user.trim();
        return Response.redirect(pending[1] + (pending[1].contains("?") ? "&" : "?") + "oauth_token=" + token
                + "&oauth_verifier=" + pending[2]);
    }

    /** POST: the signed-in request token and its verifier, swapped for an access token. */
    static Response accessToken(Request r) {
        String[] pending = requestTokens.get(String.valueOf(oauth(r, "oauth_token")));
        if (pending == null || pending[2] == null || !pending[2].equals(oauth(r, "oauth_verifier"))) {
            return Response.text(401, "Invalid request token.");
        }
        requestTokens.remove(oauth(r, "oauth_token"));
        String token = Math.abs(pending[3].hashCode()) + "-" + token(), secret = token();
        accessTokens.put(token, pending[3]);
        return Response.text(200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id="
                + Math.abs(pending[3].hashCode()) + "&screen_name=" + pending[3]);
    }

    /** POST status=...: recorded for the token's user; 403 (code 187) when that user already posted it. */
    static Response update(Request r) {
        String user = accessTokens.get(String.valueOf(oauth(r, "oauth_token")));
        String text = r.param("status");
        if (user == null) {
            return invalidToken();
        }
        if (text == null || text.trim().isEmpty()) {
            return Response.json(400, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
        }
        List<String> posted = statuses.get(user);
        if (posted == null) {
            posted = new ArrayList<String>();
            statuses.put(user, posted);
        }
        if (posted.contains(text)) {
            return Response.json(403, "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
        }
        posted.add(text);
        long id = Math.abs(user.hashCode()) * 1000L + posted.size();
        return Response.json("{\"created_at\":\"Wed May 15 10:00:00 +0000 2024\",\"id\":" + id + ",\"id_str\":\"" + id
                + "\",\"text\":" + Routes.q(text) + ",\"user\":" + userJson(user) + "}");
    }

    private static String userJson(String user) {
        return "{\"id\":" + Math.abs(user.hashCode()) + ",\"id_str\":\"" + Math.abs(user.hashCode()) + "\",\"name\":"
                + Routes.q(user) + ",\"screen_name\":" + Routes.q(user) + ",\"created_at\":\"Wed May 15 10:00:00 +0000 2024\"}";
    }

    private static Response invalidToken() {
        return Response.json(401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
    }

    /** A parameter of the OAuth Authorization header, else of the query or form. */
    static String oauth(Request r, String name) {
        String header = r.headers.get("authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String part : header.substring(6).split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return LocalServer.decode(part.substring(eq + 1).trim().replace("\"", ""));
                }
            }
        }
        return r.param(name);
    }

    private static String token() {
        return Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
    }
}
