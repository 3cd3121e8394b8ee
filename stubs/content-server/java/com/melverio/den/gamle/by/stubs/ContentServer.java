package com.melverio.den.gamle.by.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's content server (cityapp.example, museum-guide.example, guide-media.example).
 * Serves a content folder and computes every answer from it:
 * <ul>
 * <li>{@code /app/gettimestamp.aspx?lang=L&mode=M}: {"timestamp": last-modified ms of data/M/[L]json.txt}</li>
 * <li>{@code /app/getsize.aspx?lang=L&mode=M}: {"size": bytes of the distinct media files that data references}</li>
 * <li>{@code /app/getSizeRoutes.aspx?lang=L&mode=M}: {"routes":[{"routeId", "routeSize"}]} per route of that data</li>
 * <li>{@code /app/data/M/[L]json.txt}: the data file as stored; {@code /media/<fileid>/<file>}: the media file</li>
 * </ul>
 * Anything the folder lacks gives 404. Requests are answered by path whatever host was asked, so the app
 * can use it as its HTTP proxy (absolute-URI request lines are dispatched on their path).
 */
public class ContentServer {
    private final File folder;
    private HttpServer server;

    public ContentServer(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // decoded: %5BDK%5D becomes [DK]
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            File data = inside("data/" + q.get("mode") + "/[" + q.get("lang") + "]json.txt");
            if (path.equals("/app/gettimestamp.aspx") && isFile(data)) {
                json(ex, "{\"timestamp\":" + data.lastModified() + "}");
            } else if (path.equals("/app/getsize.aspx") && isFile(data)) {
                json(ex, "{\"size\":" + mediaBytes(parse(data)) + "}");
            } else if (path.equals("/app/getSizeRoutes.aspx") && isFile(data)) {
                JsonArray routes = new JsonArray();
                JsonElement demo = parse(data);
                JsonElement list = demo.isJsonObject() ? demo.getAsJsonObject().get("routes") : null;
                if (list != null && list.isJsonArray()) {
                    for (JsonElement r : list.getAsJsonArray()) {
                        JsonObject info = new JsonObject();
                        info.addProperty("routeId", Long.parseLong(r.getAsJsonObject().get("routeid").getAsString().trim()));
                        info.addProperty("routeSize", mediaBytes(r));
                        routes.add(info);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("routes", routes);
                json(ex, out.toString());
            } else if (path.startsWith("/app/data/") || path.startsWith("/media/")) {
                File f = inside(path.substring(path.startsWith("/app/") ? "/app/".length() : 1));
                if (isFile(f)) send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "text/plain; charset=utf-8",
                        Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Bytes of the distinct media files referenced anywhere under e (objects with fileid and file). */
    private long mediaBytes(JsonElement e) {
        Set<File> files = new LinkedHashSet<>();
        collect(e, files);
        long total = 0;
        for (File f : files) if (isFile(f)) total += f.length();
        return total;
    }

    private void collect(JsonElement e, Set<File> files) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collect(c, files);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement id = o.get("fileid"), name = o.get("file");
            if (id != null && name != null && id.isJsonPrimitive() && name.isJsonPrimitive()) {
                File f = inside("media/" + id.getAsString() + "/" + name.getAsString());
                if (f != null) files.add(f);
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) collect(c.getValue(), files);
        }
    }

    private static JsonElement parse(File f) throws IOException {
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** The file at rel under the folder, or null when rel would leave it. */
    private File inside(String rel) {
        File f = new File(folder, rel).toPath().normalize().toFile();
        return f.toPath().startsWith(folder.toPath()) ? f : null;
    }

    private static boolean isFile(File f) {
        return f != null && f.isFile();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
