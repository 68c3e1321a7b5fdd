/*
 * Stands in for the servers the app talks to (api.example, cms.example, tinyurl.com, news-api.example,
 * news.example, tagservice.example, push.example, push-service.example, www.news.example,
 * www.newsportal.example, web.mediakit.example). One listener on loopback ports 80, 82 and 443 each
 * answers plain HTTP/1.1 and TLS (told apart by the first byte), dispatches on Host + path to the
 * routes in Routes, and records every request. Routes, data and formats: stubs/data/FORMATS.md.
 */
package localserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;

public final class LocalServer {

    public static final int[] PORTS = {80, 82, 443};

    /** Answers one request; null means "no such resource" (404). */
    public interface Route {
        Response answer(Request request) throws IOException;
    }

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    private LocalServer() {
    }

    /**
     * Adds a route: host as in the Host header without port ("*" for any host), path without query
     * (matched ignoring case; "/*" for any path of that host).
     */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + path.toLowerCase(Locale.ROOT), route);
    }

    // ---- JVM-wide state. Robolectric loads test classes once per sandbox, so the state lives in
    // one map of JDK types kept in the system properties, shared by every copy of this class.

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        Properties p = System.getProperties();
        synchronized (p) {
            Object s = p.get("localserver.state");
            if (s == null) {
                Map<String, Object> m = new ConcurrentHashMap<String, Object>();
                m.put("requests", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                m.put("threshold", new AtomicReference<Integer>());
                m.put("shortLinks", new ConcurrentHashMap<String, String>());
                p.put("localserver.state", m);
                s = m;
            }
            return (Map<String, Object>) s;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records() {
        return (List<Map<String, Object>>) state().get("requests");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> shortLinks() {
        return (Map<String, String>) state().get("shortLinks");
    }

    @SuppressWarnings("unchecked")
    static Integer configThreshold() {
        return ((AtomicReference<Integer>) state().get("threshold")).get();
    }

    /** Overrides every "threshold" of the config JSON (SplashActivity's str_version_url); null restores the data file's. */
    @SuppressWarnings("unchecked")
    public static void setConfigThreshold(Integer threshold) {
        ((AtomicReference<Integer>) state().get("threshold")).set(threshold);
    }

    /** Every request received so far, oldest first. */
    public static List<Request> requests() {
        List<Request> list = new ArrayList<Request>();
        synchronized (records()) {
            for (Map<String, Object> m : records()) {
                list.add(new Request(m));
            }
        }
        return list;
    }

    /** The requests whose path (without query) equals path, ignoring case, oldest first. */
    public static List<Request> requests(String path) {
        List<Request> list = new ArrayList<Request>();
        for (Request r : requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The newest request for path, or null. */
    public static Request lastRequest(String path) {
        List<Request> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits up to millis for a request for path to arrive; returns the newest one, or null. */
    public static Request awaitRequest(String path, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Request r;
        while ((r = lastRequest(path)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return r;
    }

    public static void clearRequests() {
        records().clear();
    }

    /** Asks the socket.io stand-in (LiveAdBreaks) for a live ad break; returns how many players it told. */
    @SuppressWarnings("unchecked")
    public static int adBreak() throws Exception {
        return ((Callable<Integer>) state().get("adBreak")).call();
    }

    /** Starts the server once per JVM; later calls return at once. Data comes from stubs/data. */
    public static void start() {
        Map<String, Object> st = state();
        synchronized (st) {
            if (st.containsKey("started")) {
                return;
            }
            List<ServerSocket> bound = new ArrayList<ServerSocket>();
            try {
                File data = dataDir();
                Routes.install(data);
                SSLSocketFactory tls = tls(new File(data.getParentFile(), "server.jks"));
                for (int port : PORTS) {
                    ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                    bound.add(ss);
                    listen(ss, tls, port);
                }
            } catch (Exception e) {
                for (ServerSocket ss : bound) {
                    try {
                        ss.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new IllegalStateException("local server: " + e
                        + " (ports 80/82/443 need root and /tmp/kp-server.lock)", e);
            }
            st.put("started", Boolean.TRUE);
        }
    }

    static File dataDir() throws IOException {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IOException("stubs/data not found from " + new File("").getAbsolutePath());
    }

    private static SSLSocketFactory tls(File keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        // Named providers: under Robolectric, Conscrypt is installed first and lacks the
        // createSocket(Socket, InputStream, boolean) used below.
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        InputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // SunJSSE builds its table of key-exchange groups once per JVM, taking EC parameters from
        // the first provider; Conscrypt placed first fails on binary curves and leaves SunJSSE
        // broken. So the table is built now (by starting a handshake) with the JDK's providers alone.
        List<Provider> moved = new ArrayList<Provider>();
        while (!"SUN".equals(Security.getProviders()[0].getName())) {
            moved.add(Security.getProviders()[0]);
            Security.removeProvider(Security.getProviders()[0].getName());
        }
        try {
            SSLEngine engine = ctx.createSSLEngine();
            engine.setUseClientMode(true);
            engine.wrap(ByteBuffer.allocate(0), ByteBuffer.allocate(1 << 16));
        } finally {
            for (int i = 0; i < moved.size(); i++) {
                Security.insertProviderAt(moved.get(i), i + 1);
            }
        }
        return ctx.getSocketFactory();
    }

    private static void listen(final ServerSocket ss, final SSLSocketFactory tls, final int port) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!ss.isClosed()) {
                    try {
                        final Socket s = ss.accept();
                        Thread c = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connection(s, tls, port);
                            }
                        }, "localserver-" + port + "-conn");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        // closed or a failed accept: keep listening while open
                    }
                }
            }
        }, "localserver-" + port);
        t.setDaemon(true);
        t.start();
    }

    private static void connection(Socket s, SSLSocketFactory tls, int port) {
        try {
            s.setSoTimeout(60000);
            InputStream raw = s.getInputStream();
            int first = raw.read();
            if (first < 0) {
                return;
            }
            ByteArrayInputStream consumed = new ByteArrayInputStream(new byte[]{(byte) first});
            boolean secure = first == 0x16; // TLS record type "handshake"
            InputStream in;
            if (secure) {
                s = tls.createSocket(s, consumed, true);
                in = s.getInputStream();
            } else {
                in = new SequenceInputStream(consumed, raw);
            }
            in = new BufferedInputStream(in);
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (exchange(in, out, secure ? "https" : "http", port)) {
                // keep-alive: next request on the same connection
            }
        } catch (IOException e) {
            // client went away, timed out or failed the handshake
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one request, answers it; returns whether the connection stays open. */
    private static boolean exchange(InputStream in, OutputStream out, String scheme, int port)
            throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return false;
        }
        String[] start = line.split(" ");
        // A request line without a target closes the connection without sending anything back,
        // where an HTTP/1.1 server is expected to answer 400 first.
        if (start.length < 2) {
            return false;
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                // A header name sent twice keeps only its last value, where HTTP allows the values
                // to be joined with commas into one field.
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        // "Expect: 100-continue" gets no interim 100 reply here, unlike an HTTP/1.1 server. A
        // client that waits for one sends its body only after its own wait runs out, and this read
        // blocks until then.
        byte[] body = readBody(in, headers);

        String target = start[1];
        // The host and scheme written in an absolute-form target are dropped here, so only the
        // Host header picks the route, whereas HTTP/1.1 lets the host in such a target take
        // precedence over the Host header.
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String host = headers.containsKey("host") ? headers.get("host") : "";
        if (host.lastIndexOf(':') > host.lastIndexOf(']')) {
            host = host.substring(0, host.lastIndexOf(':'));
        }
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("method", start[0].toUpperCase(Locale.ROOT));
        m.put("scheme", scheme);
        m.put("host", host.toLowerCase(Locale.ROOT));
        m.put("port", port);
        m.put("path", q < 0 ? target : target.substring(0, q));
        m.put("rawQuery", q < 0 ? "" : target.substring(q + 1));
        m.put("query", params(q < 0 ? "" : target.substring(q + 1)));
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        m.put("form", type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
                ? params(new String(body, "UTF-8")) : new LinkedHashMap<String, String>());
        m.put("headers", headers);
        m.put("body", new String(body, "UTF-8"));
        m.put("time", System.currentTimeMillis());
        Request request = new Request(m);
        records().add(m);

        Response response;
        try {
            response = dispatch(request);
        } catch (Exception e) {
            // A route that throws gets a 500 whose body is the exception's own text. A real server
            // would not normally expose that.
            response = Response.text(500, "Server error: " + e);
        }
        boolean keepAlive = !"close".equalsIgnoreCase(headers.get("connection"))
                && (!"HTTP/1.0".equals(start.length > 2 ? start[2] : "")
                || "keep-alive".equalsIgnoreCase(headers.get("connection")));
        StringBuilder head = new StringBuilder();
        // The status line always says HTTP/1.1, even when the request came as HTTP/1.0.
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        head.append("Content-Type: ").append(response.type).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        if (!"HEAD".equals(request.method)) {
            out.write(response.body);
        }
        out.flush();
        return keepAlive;
    }

    private static Response dispatch(Request r) throws IOException {
        String path = r.path.toLowerCase(Locale.ROOT);
        String[] keys = {r.host + path, "*" + path, r.host + "/*"};
        for (String key : keys) {
            Route route = ROUTES.get(key);
            Response response = route == null ? null : route.answer(r);
            if (response != null) {
                return response;
            }
        }
        Response file = Routes.file(r);
        return file != null ? file : Response.text(404, "Not found: " + r.host + r.path);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            // Chunk extensions after ';' are ignored. A malformed size line throws
            // NumberFormatException, which the catch in connection() does not handle, so the
            // connection thread dies without sending a reply.
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                copy(in, body, size);
                readLine(in);
            }
            // Trailer fields are read and discarded, so they are not added to headers and are not
            // recorded with the request.
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                // trailers are dropped
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length").trim()));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int got = in.read(buf, 0, Math.min(n, buf.length));
            if (got < 0) {
                throw new IOException("body cut short");
            }
            to.write(buf, 0, got);
            n -= got;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /** Parses a=b&c=d, percent-decoding names and values as UTF-8; the first of repeated names wins. */
    static Map<String, String> params(String s) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!map.containsKey(name)) {
                map.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 301: return "Moved Permanently";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            // Only 200, 301, 400 and 404 get their standard reason phrases. Any other code below
            // 500 gets "Status", and every 5xx gets "Server Error", whatever the code.
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    /** One recorded request (a view of the JVM-wide record). */
    public static final class Request {
        public final String method, scheme, host, path, rawQuery, body;
        public final int port;
        public final long time;
        /** Decoded query and form parameters, in the order sent. */
        public final Map<String, String> query, form;
        /** Header names are lower case. */
        public final Map<String, String> headers;

        @SuppressWarnings("unchecked")
        Request(Map<String, Object> m) {
            method = (String) m.get("method");
            scheme = (String) m.get("scheme");
            host = (String) m.get("host");
            port = (Integer) m.get("port");
            path = (String) m.get("path");
            rawQuery = (String) m.get("rawQuery");
            query = Collections.unmodifiableMap((Map<String, String>) m.get("query"));
            form = Collections.unmodifiableMap((Map<String, String>) m.get("form"));
            headers = Collections.unmodifiableMap((Map<String, String>) m.get("headers"));
            body = (String) m.get("body");
            time = (Long) m.get("time");
        }

        /** A query or form parameter, name matched ignoring case; null when absent. */
        public String param(String name) {
            String value = find(query, name);
            return value != null ? value : find(form, name);
        }

        private static String find(Map<String, String> map, String name) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + ":" + port + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
        }
    }

    /** What a route sends back. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response of(int status, String type, String body) {
            try {
                return new Response(status, type + "; charset=utf-8", body.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }

        public static Response json(int status, String json) {
            return of(status, "application/json", json);
        }

        public static Response json(String json) {
            return json(200, json);
        }

        public static Response text(int status, String text) {
            return of(status, "text/plain", text);
        }

        public static Response xml(String xml) {
            return of(200, "application/xml", xml);
        }

        public static Response redirect(String location) {
            // The redirect also carries its target as a plain-text body, and it is always 301,
            // never another redirect status.
            return text(301, location).header("Location", location);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
