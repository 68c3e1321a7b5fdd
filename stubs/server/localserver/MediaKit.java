/*
 * Stands in for the video player SDK's server, web.mediakit.example: its config, the playlist of each
 * video key in stubs/data/mediakit/playlists.txt, the VAST documents of mediakit/vast, and the
 * tracking pings (recorded like every request). Formats: stubs/data/FORMATS.md.
 */
package localserver;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.LocalServer.Route;

final class MediaKit {

    static final String HOST = "web.mediakit.example";
    static final String BASE = "https://" + HOST;

    /** The content events a playlist's tracker plugin pings, by their (lower-case) names. */
    static final String[] EVENTS = {"start", "firstquartile", "midpoint", "thirdquartile", "complete", "error",
            "autoplay", "playclicked", "replay", "viewed", "pause", "resume", "fullscreen"};

    private MediaKit() {
    }

    static void install() {
        LiveAdBreaks.install();
        LocalServer.route(HOST, "/api/publisher/getAppRequest.php", new Route() {
            @Override
            public Response answer(Request r) throws IOException {
                return config(r);
            }
        });
        LocalServer.route(HOST, "/api/track.php", new Route() {
            @Override
            public Response answer(Request r) {
                return Response.text(200, "OK");
            }
        });
        LocalServer.route(HOST, "/*", new Route() {
            @Override
            public Response answer(Request r) throws IOException {
                if (r.path.startsWith("/api/player/playlist/")) {
                    return playlist(r, r.path.substring("/api/player/playlist/".length()));
                }
                if (r.path.startsWith("/api/vast/")) {
                    return vast(r.path.substring("/api/vast/".length()));
                }
                return null;
            }
        });
    }

    /** GET ?config_id=: that config's row; any other id (the SDK's fallback ERROR) gets an error. */
    static Response config(Request r) throws IOException {
        String id = r.param("config_id");
        for (String[] c : Routes.rows("mediakit/config.txt")) {
            if (c[0].equals(id)) {
                return Response.json("{" + Routes.q(c[0]) + ":{\"PLAYLIST_BASE_URL\":" + Routes.q(c[1])
                        + ",\"AD_BASE_URL\":" + Routes.q(c[2]) + ",\"EXPIRY_IN_SECS\":" + Routes.number(c[3], 600) + "}}");
            }
        }
        return Response.json(error("Unknown config_id " + id));
    }

    /** POST with an appKey: the playlist of that key, or an error for unknown keys. */
    static Response playlist(Request r, String key) throws IOException {
        if (!"POST".equals(r.method) || r.param("appKey") == null || r.param("appKey").isEmpty()) {
            return Response.json(error("A POST with an appKey is expected"));
        }
        for (String[] p : Routes.rows("mediakit/playlists.txt")) {
            if (p[0].equalsIgnoreCase(key)) {
                return Response.json(playlistJson(p));
            }
        }
        return Response.json(error("No item found for " + key));
    }

    static String playlistJson(String[] p) throws IOException {
        String key = p[0];
        StringBuilder events = new StringBuilder();
        for (String event : EVENTS) {
            events.append(events.length() > 0 ? "," : "").append(Routes.q(event)).append(":[")
                    .append(Routes.q(track("key=" + key + "&event=" + event))).append(']');
        }
        StringBuilder ads = new StringBuilder();
        String[][] rolls = {{"preroll", p[10]}, {"postroll", p[11]}};
        for (String[] roll : rolls) {
            if (!roll[1].isEmpty()) {
                String tag = URLEncoder.encode(BASE + "/api/vast/" + roll[1] + "?cb=[CACHEBUSTER]", "UTF-8");
                ads.append(ads.length() > 0 ? "," : "").append(Routes.q(roll[0]))
                        .append(":{\"format\":\"url\",\"source\":").append(Routes.q(tag)).append('}');
            }
        }
        String cuePoints = "";
        if (p.length > 13 && !p[12].isEmpty()) {
            String settings = "{\"adBreakNotificationURI\":" + Routes.q(LiveAdBreaks.URI) + ",\"adBreakRequest\":"
                    + Routes.q(BASE + "/api/vast/" + p[12] + "?cb=[CACHEBUSTER]") + ",\"maxAdBreakDuration\":"
                    + Routes.number(p[13], 300) + ",\"videoID\":" + key.replaceAll("\\D", "") + "}";
            cuePoints = ",\"cuePoints\":{\"metadata\":[{\"params\":{\"settings\":"
                    + Routes.q(Base64.getEncoder().encodeToString(settings.getBytes("UTF-8"))) + "}}]}";
        }
        return "{\"media\":{\"id\":" + key.replaceAll("\\D", "") + ",\"key\":" + Routes.q(key)
                + ",\"title\":" + Routes.q(p[1]) + ",\"category\":" + Routes.q(p[2]) + ",\"keywords\":\"\""
                + ",\"duration\":" + Routes.number(p[3], 0) + ",\"mimeType\":" + Routes.q(p[4])
                + ",\"deliveryType\":" + Routes.q(p[5]) + ",\"streamType\":\"\",\"mediaURL\":" + Routes.q(p[6])
                + ",\"posterURL\":" + Routes.q(Routes.image(p[7])) + ",\"description\":\"\"},"
                + "\"beacons\":{\"load\":[" + Routes.q(track("key=" + key + "&event=load")) + "]},"
                + "\"player_settings\":{\"width\":0,\"height\":0,\"autoPlay\":" + Boolean.parseBoolean(p[8])
                + ",\"maxWrapperRedirects\":4,\"timeOut\":10,\"replayAds\":" + Boolean.parseBoolean(p[9])
                + ",\"muted\":false,\"volume\":10,\"playContent\":true,\"userTrackingURL\":[]},"
                + "\"plugins\":{\"tracker\":{\"metadata\":[{\"params\":{\"events\":{" + events + "}}}]},"
                + "\"adPlugin\":{\"metadata\":[{\"params\":{\"ads\":{" + ads + "}}}]}" + cuePoints + "}}";
    }

    static Response vast(String name) throws IOException {
        File f = new File(Routes.data, "mediakit/vast/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            return null;
        }
        return Response.xml(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    static String track(String query) {
        return BASE + "/api/track.php?" + query;
    }

    static String error(String type) {
        return "{\"error\":{\"type\":" + Routes.q(type) + "}}";
    }
}
