// Stand-in for the store's content server (not reachable): API, pictures and downloads on loopback.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The app's URLs stay as they are; the JVM's http.proxyHost/http.proxyPort point them here, so
 * requests arrive in proxy form and are routed by host and path. Parameters come from the query
 * and from a form-urlencoded POST body.
 */
public final class StoreServer {
    private static final String CATALOG = "stubs/data/catalog.json";
    private static final String API_PATH = "/android/";
    static final Set<String> API_HOSTS = new HashSet<>(Arrays.asList("con.vrstore.example",
            "precon.vrstore.example", "con-en.vrstore.example", "precon-en.vrstore.example"));
    private static final String DOWNLOAD_HOST = "download.vrstore.example";
    private static final Set<String> IMAGE_HOSTS = new HashSet<>(Arrays.asList("img.photos.example",
            "images.example", "img.store.example"));
    /** Picture style suffix the app appends, e.g. "@!540X304". */
    private static final Pattern STYLE = Pattern.compile("@!(\\d+)[xX](\\d+)$");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    /** The setting (a system property) that slows downloads to so many bytes a second; none or 0: at once. */
    public static final String RATE = "store.rate";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Accounts accounts = new Accounts();

    private StoreServer(HttpServer server, ExecutorService pool, Catalog catalog) {
        this.server = server;
        this.pool = pool;
        this.catalog = catalog;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static StoreServer start(int port) throws IOException {
        Catalog catalog = Catalog.load(Paths.get(CATALOG));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        final StoreServer s = new StoreServer(server, pool, catalog);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    s.handle(ex);
                } catch (RuntimeException e) {
                    s.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(pool);
        server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The account, update and analytics stand-in behind this server. */
    public Accounts accounts() {
        return accounts;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store server stand-in on 127.0.0.1:" + s.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        Object account = accounts.answer(host, path, ex);
        if (account instanceof Long) {
            download(ex, path, (Long) account);
            return;
        }
        if (account != null) {
            boolean file = account instanceof byte[];
            send(ex, 200, file ? "application/octet-stream" : "application/json; charset=UTF-8",
                    file ? (byte[]) account : Json.write(account).getBytes(StandardCharsets.UTF_8));
            return;
        }

        if (API_HOSTS.contains(host) && path.startsWith(API_PATH)) {
            Object reply = catalog.answer(path.substring(API_PATH.length()), params(ex));
            if (reply != null) {
                send(ex, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (LicenceServer.HOST.equals(host) && path.startsWith("/device/")) {
            // Every request under /device/ on this host gets the same fixed reply; its query and
            // body are never read, so nothing the device sends changes the answer.
            send(ex, 200, "application/json; charset=UTF-8", LicenceServer.refusal());
            return;
        }
        if (DOWNLOAD_HOST.equals(host)) {
            Long size = catalog.downloadSize(host, path);
            if (size != null) {
                download(ex, path, size);
                return;
            }
        }
        if (IMAGE_HOSTS.contains(host) || STYLE.matcher(path).replaceFirst("").toLowerCase().matches(".*\\.(png|jpe?g)$")) {
            picture(ex, path);
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && (type == null || type.contains("x-www-form-urlencoded"))) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /** Values may come unencoded; one that does not decode is kept as sent. */
    private static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                p.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * A file of the catalog's length; its bytes follow from the path, so resumed parts fit. Sent at
     * the rate of the store.rate setting, when one is set.
     */
    private void download(HttpExchange ex, String path, long total) throws IOException {
        long from = 0;
        long to = total - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, total - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        // The bytes come from no stored file: byte i of the whole file is the low 8 bits of
        // path.hashCode() + i * 31, so with a seed of 5 the byte at offset 2 is 67, whether it
        // arrives in a full reply or a resumed one.
        int seed = path.hashCode();
        byte[] body = new byte[(int) (to - from + 1)];
        for (int k = 0; k < body.length; k++) {
            body[k] = (byte) (seed + (from + k) * 31);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4";
        long rate = Long.getLong(RATE, 0);
        if (rate <= 0 || "HEAD".equals(ex.getRequestMethod())) {
            send(ex, code, type, body);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        // Throttling only imitates a slow link: with store.rate at 50000 each write is 5000 bytes
        // followed by a 100 ms sleep, so about ten writes go out each second.
        int step = (int) Math.max(1, Math.min(body.length, rate / 10));
        for (int off = 0; off < body.length; off += step) {
            os.write(body, off, Math.min(step, body.length - off));
            os.flush();
            try {
                Thread.sleep(step * 1000L / rate);
            } catch (InterruptedException e) {
                return;
            }
        }
        os.close();
    }

    /** One solid colour taken from the path (style suffix aside); the size from the style, if any. */
    private void picture(HttpExchange ex, String path) throws IOException {
        int w = 64;
        int h = 64;
        Matcher m = STYLE.matcher(path);
        if (m.find()) {
            w = Math.max(1, Math.min(2048, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
        }
        int hash = m.replaceFirst("").hashCode();
        // Each channel lands between 64 and 191, so a hash of 0 gives the grey 0x404040; the
        // picture never shows real content, only this colour at the style's size, held to 1 to
        // 2048 pixels a side.
        int rgb = ((64 + (hash & 0x7F)) << 16) | ((64 + ((hash >> 8) & 0x7F)) << 8) | (64 + ((hash >> 16) & 0x7F));
        send(ex, 200, "image/png", png(w, h, rgb));
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < h; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, w);
        putInt(header, 4, h);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** HEAD gets the headers only, Content-Length included. */
    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
