/*
 * Stands in for the cast devices on the network: a UPnP/DLNA media renderer (SSDP answers on
 * ssdp.example:1900, by unicast; description and AVTransport control at renderer.example) and a
 * Chromecast (chromecast.example, spoken to by the Cast and MediaRouter stand-ins of stubs/java).
 * Neither decodes anything: an item "plays" for the duration in its MP4 movie header, fetched from
 * its URL. Formats: stubs/data/FORMATS.md.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.LocalServer.Route;

final class Devices {

    static final String RENDERER_LOCATION = "http://renderer.example/dmr/description.xml";

    private Devices() {
    }

    /** One media item on a device: its URL, its length, and the clock of its playing. */
    static final class Playback {
        String uri;
        long durationMs;
        long positionMs;
        long playingSince = -1;

        synchronized void load(String uri) {
            this.uri = uri;
            durationMs = durationOf(uri);
            positionMs = 0;
            playingSince = -1;
        }

        synchronized void play() {
            if (uri != null && playingSince < 0) {
                playingSince = System.currentTimeMillis() - positionMs;
            }
        }

        synchronized void stop() {
            playingSince = -1;
            positionMs = 0;
        }

        /** Playing until the end is reached; then stopped at the end. */
        synchronized boolean playing() {
            if (playingSince >= 0 && System.currentTimeMillis() - playingSince >= durationMs) {
                playingSince = -1;
                positionMs = durationMs;
            }
            return playingSince >= 0;
        }

        synchronized long position() {
            return playing() ? System.currentTimeMillis() - playingSince : positionMs;
        }
    }

    static final Playback renderer = new Playback();
    static final Playback chromecast = new Playback();
    static String castApp;

    static void install() throws IOException {
        final String description = new String(Files.readAllBytes(new File(Routes.data, "devices/renderer.xml").toPath()), "UTF-8");
        final String castInfo = new String(Files.readAllBytes(new File(Routes.data, "devices/chromecast.json").toPath()), "UTF-8").trim();
        LocalServer.route("renderer.example", "/dmr/description.xml", new Route() {
            @Override
            public Response answer(Request r) {
                return Response.xml(description);
            }
        });
        LocalServer.route("renderer.example", "/dmr/control/AVTransport", new Route() {
            @Override
            public Response answer(Request r) {
                return avTransport(r);
            }
        });
        LocalServer.route("chromecast.example", "/*", new Route() {
            @Override
            public Response answer(Request r) {
                return r.path.equals("/setup/eureka_info") ? Response.json(castInfo) : chromecast(r);
            }
        });
        Matcher udn = Pattern.compile("<UDN>([^<]*)</UDN>").matcher(description);
        ssdp(udn.find() ? udn.group(1) : "uuid:renderer");
    }

    // ---- the renderer

    /** SOAP actions of the AVTransport service; the action comes from the SOAPACTION header. */
    static Response avTransport(Request r) {
        String soapAction = String.valueOf(r.headers.get("soapaction")).replace("\"", "");
        String serviceType = soapAction.substring(0, Math.max(0, soapAction.indexOf('#')));
        String action = soapAction.substring(soapAction.indexOf('#') + 1);
        String out;
        synchronized (renderer) {
            boolean playing = renderer.playing();
            // InstanceID is never read, so any id reaches the one renderer, while a real
            // AVTransport rejects an unknown instance id.
            if ("SetAVTransportURI".equals(action)) {
                renderer.load(argument(r.body, "CurrentURI"));
                out = "";
            } else if ("Play".equals(action)) {
                // The Speed argument is ignored and play always runs at normal speed, while a real
                // AVTransport rejects speeds it does not support.
                renderer.play();
                out = "";
            } else if ("Stop".equals(action)) {
                renderer.stop();
                out = "";
            } else if ("GetTransportInfo".equals(action)) {
                // Only three states are reported here, while a real renderer may also report
                // PAUSED_PLAYBACK and TRANSITIONING.
                String state = playing ? "PLAYING" : renderer.uri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                out = "<CurrentTransportState>" + state + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            } else if ("GetPositionInfo".equals(action)) {
                long position = renderer.position();
                out = "<Track>1</Track><TrackDuration>" + hms(renderer.durationMs) + "</TrackDuration>"
                        + "<TrackMetaData></TrackMetaData><TrackURI>" + Routes.x(String.valueOf(renderer.uri)) + "</TrackURI>"
                        + "<RelTime>" + hms(position) + "</RelTime><AbsTime>" + hms(position) + "</AbsTime>"
                        + "<RelCount>" + position / 1000 + "</RelCount><AbsCount>" + position / 1000 + "</AbsCount>";
            } else {
                return new Response(500, "text/xml; charset=utf-8", envelope("<s:Fault><faultcode>s:Client</faultcode>"
                        + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                        + "<errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
            }
        }
        return new Response(200, "text/xml; charset=utf-8", envelope("<u:" + action + "Response xmlns:u=\"" + serviceType + "\">"
                + out + "</u:" + action + "Response>"));
    }

    static byte[] envelope(String body) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
        return xml.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The text of an argument element of a SOAP request, unescaped. */
    static String argument(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&") : null;
    }

    static String hms(long millis) {
        long s = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * Answers each M-SEARCH for the renderer (ST ssdp:all, upnp:rootdevice, the MediaRenderer
     * device type or its UDN) with its LOCATION, to the sender only. Each M-SEARCH is recorded like
     * an HTTP request: method M-SEARCH, scheme udp, host and path as sent.
     */
    static void ssdp(final String udn) throws IOException {
        final DatagramSocket socket = new DatagramSocket(1900, InetAddress.getByName("ssdp.example"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        String[] lines = new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\r\n");
                        Map<String, String> headers = new LinkedHashMap<String, String>();
                        for (int i = 1; i < lines.length; i++) {
                            int colon = lines[i].indexOf(':');
                            if (colon > 0) {
                                headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
                            }
                        }
                        // Only M-SEARCH is handled, and it is answered at once, while a real UPnP
                        // device also multicasts NOTIFY announcements and waits a random delay of
                        // up to MX seconds before it answers.
                        if (!lines[0].startsWith("M-SEARCH")) {
                            continue;
                        }
                        record(headers);
                        String st = String.valueOf(headers.get("st"));
                        if (st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(udn)
                                || st.equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
                            // ssdp:all gets a single answer that echoes ST ssdp:all, while a real
                            // device answers it once per device and service type, each answer with
                            // that type as its ST.
                            byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                                    + "LOCATION: " + RENDERER_LOCATION + "\r\nSERVER: LocalServer/1.0 UPnP/1.0 Renderer/1.0\r\n"
                                    + "ST: " + st + "\r\nUSN: " + udn + (st.equals(udn) ? "" : "::" + st) + "\r\n\r\n").getBytes("UTF-8");
                            socket.send(new DatagramPacket(answer, answer.length, packet.getAddress(), packet.getPort()));
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }, "localserver-ssdp");
        t.setDaemon(true);
        t.start();
    }

    @SuppressWarnings("unchecked")
    static void record(Map<String, String> headers) {
        Map<String, Object> m = new HashMap<String, Object>();
        String host = String.valueOf(headers.get("host"));
        m.put("method", "M-SEARCH");
        m.put("scheme", "udp");
        m.put("host", (host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host).toLowerCase(Locale.ROOT));
        m.put("port", 1900);
        m.put("path", "*");
        m.put("rawQuery", "");
        m.put("query", new LinkedHashMap<String, String>());
        m.put("form", new LinkedHashMap<String, String>());
        m.put("headers", headers);
        m.put("body", "");
        m.put("time", System.currentTimeMillis());
        ((List<Map<String, Object>>) LocalServer.state().get("requests")).add(m);
    }

    // ---- the Chromecast

    /**
     * POST /apps/<appId> launches a receiver app; DELETE /apps stops it and its media. POST /media
     * {"contentId",…,"autoplay"} loads an item into the launched app; GET /media tells its status.
     */
    static Response chromecast(Request r) {
        synchronized (chromecast) {
            if (r.path.startsWith("/apps/") && "POST".equals(r.method)) {
                castApp = r.path.substring("/apps/".length());
                return Response.json("{\"sessionId\":" + Routes.q(UUID.randomUUID().toString())
                        + ",\"statusText\":" + Routes.q("Ready To Cast: " + castApp) + "}");
            }
            if (r.path.equals("/apps") && "DELETE".equals(r.method)) {
                castApp = null;
                chromecast.stop();
                chromecast.uri = null;
                return Response.json("{}");
            }
            if (!r.path.equals("/media")) {
                return null;
            }
            if (castApp == null) {
                return Response.json(404, "{\"error\":\"no receiver app is running\"}");
            }
            if ("POST".equals(r.method)) {
                Matcher id = Pattern.compile("\"contentId\"\\s*:\\s*\"([^\"]*)\"").matcher(r.body);
                chromecast.load(id.find() ? id.group(1).replace("\\/", "/") : null);
                if (!r.body.replaceAll("\\s", "").contains("\"autoplay\":false")) {
                    chromecast.play();
                }
            }
            String state = chromecast.playing() ? "PLAYING" : chromecast.uri != null && chromecast.position() < chromecast.durationMs ? "PAUSED" : "IDLE";
            return Response.json("{\"playerState\":\"" + state + "\",\"contentId\":" + Routes.q(String.valueOf(chromecast.uri))
                    + ",\"position\":" + chromecast.position() + ",\"duration\":" + chromecast.durationMs + "}");
        }
    }

    // ---- media

    /**
     * The duration in the movie header ("mvhd") of the MP4 at url; 10 s when it cannot be read.
     */
    static long durationOf(String url) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0 && bytes.size() < 1 << 20; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            ByteBuffer mp4 = ByteBuffer.wrap(bytes.toByteArray());
            String all = new String(mp4.array(), "ISO-8859-1");
            int mvhd = all.indexOf("mvhd");
            // Only a version 0 mvhd is read, with the version byte right after the type, the
            // 32-bit timescale 16 bytes on and the duration 20 bytes on; for example, timescale
            // 600 and duration 3000 give 5000 ms. A version 1 header (64-bit times), or an mvhd
            // beyond the first 1 MiB read, falls back to 10 s.
            if (mvhd >= 0 && mp4.get(mvhd + 4) == 0) {
                long timescale = mp4.getInt(mvhd + 16) & 0xffffffffL;
                long duration = mp4.getInt(mvhd + 20) & 0xffffffffL;
                return timescale > 0 ? duration * 1000 / timescale : 10000;
            }
        } catch (IOException | RuntimeException e) {
        }
        return 10000;
    }
}
