/*
 * Stand-in for the app's backend (its PHP endpoints and its image and video hosts), written from
 * the app's own calls. It serves the records in data/db.json and the files under data/, keeps the
 * like, download and report counts in memory, and listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** catid of the GIF list; the other DP categories make up the trending list. */
    static final String GIF_CATEGORY = "11";
    private final Path data;
    private final JsonObject db;
    private final HttpServer http;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        this.db = new Gson().fromJson(new String(Files.readAllBytes(data.resolve("db.json")), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on the port of the address in DPANDSTATUS_SERVER (the setting native-lib reads). */
    public static BackendServer start(Path data) throws IOException {
        String server = System.getenv("DPANDSTATUS_SERVER");
        int port = URI.create(server == null || server.isEmpty() ? "http://127.0.0.1:8080/" : server).getPort();
        BackendServer backend = new BackendServer(data, port);
        backend.http.start();
        return backend;
    }

    public void stop() {
        http.stop(0);
    }

    /** The ids of the videos reported so far, in order. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/backend/data"));
        System.out.println("backend listening; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                api(exchange, path.substring(5), query);
            } else if (path.startsWith("/images/") || path.startsWith("/videos/")) {
                file(exchange, data.resolve(path.substring(1)).normalize());
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String endpoint, Map<String, String> q) throws IOException {
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/";
        switch (endpoint) {
            case "trending.php":
                json(exchange, posts(select("dps", "catid", null, GIF_CATEGORY), "totaldw"));
                break;
            case "statuslist.php":
                json(exchange, posts(select("dps", "catid", q.get("catid"), null), null));
                break;
            case "getstatuslist.php":
                json(exchange, posts(select("statuses", "catid", q.get("catid"), null), null));
                break;
            case "latestvideolyrical.php":
                json(exchange, posts(select("videos", "vtype", q.get("vtype"), null), null));
                break;
            case "recommvideolyrical.php":
                json(exchange, posts(select("videos", "vtype", q.get("vtype"), null), "video_dw"));
                break;
            case "statuslike.php": {
                JsonObject status = find("statuses", "statusid", q.get("statusid"));
                boolean ok = status != null && status.get("statustype").getAsString().equals(q.get("statustype"))
                        && ("likes".equals(q.get("likestatus")) || "dislike".equals(q.get("likestatus")));
                if (ok) add(status, "statuslike", "likes".equals(q.get("likestatus")) ? 1 : -1);
                send(exchange, 200, "text/plain", ok ? "1" : "0");
                break;
            }
            case "dwupdate.php":
                send(exchange, 200, "text/plain", add(find("dps", "statusid", q.get("statusid")), "totaldw", 1));
                break;
            case "dwvideolyrical.php":
                send(exchange, 200, "text/plain", add(find("videos", "video_id", q.get("vid")), "video_dw", 1));
                break;
            case "videolyrical_report.php": {
                boolean known = find("videos", "video_id", q.get("vid")) != null;
                if (known) reports.add(q.get("vid"));
                send(exchange, 200, "text/plain", known ? "1" : "0");
                break;
            }
            case "updateversion.php":
                json(exchange, posts(Collections.singletonList(db.getAsJsonObject("update")), null));
                break;
            case "studio_ads.php": {
                JsonObject ad = db.getAsJsonObject("promotion").deepCopy();
                ad.addProperty("ad_pic", base + "images/" + ad.get("ad_pic").getAsString());
                json(exchange, posts(Collections.singletonList(ad), null));
                break;
            }
            case "data.json": {
                JsonArray apps = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("apps")) {
                    JsonObject app = e.getAsJsonObject().deepCopy();
                    app.addProperty("imgurl", base + "images/" + app.get("imgurl").getAsString());
                    apps.add(app);
                }
                send(exchange, 200, "application/json", apps.toString());
                break;
            }
            case "privacypolicy.html":
                file(exchange, data.resolve("privacypolicy.html"));
                break;
            default:
                send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Records of a table whose field equals value (any when null) and differs from except. */
    private synchronized List<JsonObject> select(String table, String field, String value, String except) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            String v = e.getAsJsonObject().get(field).getAsString();
            if ((value == null || v.equals(value)) && !v.equals(except)) rows.add(e.getAsJsonObject().deepCopy());
        }
        return rows;
    }

    private synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds delta to a counter, never below 0: "1" when the record exists, else "0". */
    private synchronized String add(JsonObject row, String counter, int delta) {
        if (row == null) return "0";
        row.addProperty(counter, String.valueOf(Math.max(0, Integer.parseInt(row.get(counter).getAsString()) + delta)));
        return "1";
    }

    /** {"posts": rows}, sorted by a counter (highest first) when one is named. */
    private static String posts(List<JsonObject> rows, String sortBy) {
        if (sortBy != null) {
            rows.sort((a, b) -> Integer.parseInt(b.get(sortBy).getAsString()) - Integer.parseInt(a.get(sortBy).getAsString()));
        }
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject body = new JsonObject();
        body.add("posts", array);
        return body.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private void file(HttpExchange exchange, Path file) throws IOException {
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
