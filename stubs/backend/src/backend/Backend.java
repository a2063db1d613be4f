// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's PHP backend and of the shipping-cost API, which can't be had here.
 * It answers on every host name of stubs/hosts (https :443 on the address that file gives them;
 * the app sends nothing in clear text), routes by path, and computes each answer from its data
 * (stubs/backend/data/*.json), which the app's writes change. Run by hand: see README.md.
 */
public final class Backend {

    /** One route: gets the request, returns a String, a JsonElement, a byte[] (image) or null (404). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Handler> API = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final Set<String> FAILING = new HashSet<>();
    private static JsonObject db;
    private static String seedText = "";
    private static HttpsServer https;

    private Backend() {
    }

    /** Starts the server once per JVM and loads the seed data. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        Catalog.register();
        Users.register();
        Orders.register();
        Shipping.register();
        Browse.register();
        Checkout.register();
        OrderActions.register();
        Returns.register();
        Profile.register();
        Store.register();
        SellerTools.register();
        reset();
        InetAddress address = InetAddress.getByName("app.shop.example");
        https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", Backend::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Puts the data back as seeded and forgets uploads. */
    public static synchronized void reset() throws IOException {
        JsonObject all = new JsonObject();
        StringBuilder text = new StringBuilder();
        File[] files = new File(System.getProperty("stub.data", "stubs/backend/data")).listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                JsonObject tables = JsonParser.parseReader(in).getAsJsonObject();
                for (String table : tables.keySet()) {
                    all.add(table, tables.get(table));
                }
            }
            text.append(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        db = all;
        seedText = text.toString();
        UPLOADS.clear();
        FAILING.clear();
    }

    /** Makes the requests of an API key or a path answer 500, as a server error would, until reset(). */
    public static synchronized void fail(String keyOrPath) {
        FAILING.add(keyOrPath);
    }

    /** The live data: one JSON array of rows per table. */
    public static synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table whose field equals the value. */
    public static synchronized JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(field) && row.get(field).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The next free number of a numeric id field. */
    public static synchronized long nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field)) {
                max = Math.max(max, row.get(field).getAsLong());
            }
        }
        return max + 1;
    }

    static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** A key of /app1/api/api.php and /app1/api/api.downline.php (the first query or body key). */
    static void api(String key, Handler handler) {
        API.put(key, handler);
    }

    /** Stores an uploaded image and returns the path it is served under. */
    static synchronized String upload(String name, byte[] bytes) {
        String path = "/app1/upload/" + name;
        UPLOADS.put(path, bytes);
        return path;
    }

    static synchronized byte[] uploaded(String path) {
        return UPLOADS.get(path);
    }

    /** {"success": success, key: value, ...}: the answer shape of the app's POST scripts. */
    static JsonObject answer(String success, Object... keysAndValues) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(ex);
            Object out;
            synchronized (Backend.class) {
                out = dispatch(req);
            }
            if (out == null) {
                status = 404;
                body = "{\"success\":\"0\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/png";
            } else {
                String text = out instanceof JsonElement ? GSON.toJson((JsonElement) out) : out.toString();
                if (!(out instanceof JsonElement) && !text.startsWith("{") && !text.startsWith("[")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"success\":\"0\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Object dispatch(Req req) throws Exception {
        for (String failing : FAILING) {
            if (req.path.endsWith(failing) || req.params.containsKey(failing)) {
                throw new IOException("failing: " + failing);
            }
        }
        if (req.path.endsWith("/api/api.php") || req.path.endsWith("/api/api.downline.php")) {
            for (String key : req.params.keySet()) {
                Handler h = API.get(key);
                if (h != null) {
                    return h.handle(req);
                }
            }
            return null;
        }
        Handler h = ROUTES.get(req.path);
        if (h != null) {
            return h.handle(req);
        }
        if (req.path.contains("/upload/")) {
            byte[] stored = UPLOADS.get(req.path);
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            return stored != null ? stored : seedText.contains(name) ? placeholder(name) : null;
        }
        return null;
    }

    /** A plain 48x48 PNG of one colour, taken from the image's name. */
    static byte[] placeholder(String name) throws IOException {
        int c = name.hashCode();
        byte[] px = {(byte) (64 + (c & 127)), (byte) (64 + ((c >> 8) & 127)), (byte) (64 + ((c >> 16) & 127))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) {
                raw.write(px);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend replacement on " + InetAddress.getByName("app.shop.example").getHostAddress() + ":443");
        Thread.currentThread().join();
    }

    /** A parsed request: path, query and form/multipart fields in order, uploaded files. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (text.startsWith("{")) {
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    for (String k : o.keySet()) {
                        params.put(k, o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString());
                    }
                } else {
                    parse(text);
                }
            }
        }

        /** A field of the query or the body; null when absent. */
        public String param(String key) {
            return params.get(key);
        }

        /** A field trimmed, or "" when absent. */
        public String text(String key) {
            return params.get(key) == null ? "" : params.get(key).trim();
        }

        /** A field as a whole number, or the default when absent or not a number. */
        public long num(String key, long dflt) {
            try {
                return Long.parseLong(params.get(key).trim());
            } catch (RuntimeException e) {
                return dflt;
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (head < 0 || nameAt < 0 || nameAt > head) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
