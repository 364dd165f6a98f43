// Stand-in for the app's backend (content feeds, aggregated widget requests, the users API, push
// settings and history, the classic V3 API, newsletter subscriptions, uploaded files, media images):
// a small HTTP server on the loopback interface, on a port free at start, answering from the JSON
// data files in stubs/backend/data (read from the project root).
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The backend: {@link #start()}, then {@link #url()} is its base URL (the settings' backend URL
 * points there), {@link #stop()} at the end.
 *
 * <p>Routes, by path prefix ({@link #addRoute} adds one):
 * <ul>
 * <li>GET /content/&lt;feed&gt;?perpage=N&amp;page=P: the items of data/content/&lt;feed&gt;.json ({"items": [...]}),
 * N per page (all by default) from page 1: {"items": [...], "next_page": request of the next page}
 * (no next_page on the last page). Any other parameter selects the items whose field of its name
 * has its value (channel=lake: the items of "channel": "lake").</li>
 * <li>GET /aggregate?&lt;widget id&gt;=&lt;request&gt;&amp;...: each widget's request answered by the routes
 * above, in one object by widget id; a request no route answers gives the widget no entry.</li>
 * <li>/users/...: the community users API ({@link UsersApi}), accounts kept in memory.</li>
 * <li>GET /media/&lt;name&gt;.png: the image data/media/&lt;name&gt;.png, which the data files name as
 * "/media/&lt;name&gt;.png" and the answers as absolute URLs of this server.</li>
 * </ul>
 * A POST is answered as a GET whose parameters are the query's and the form's (URL-encoded or
 * multipart/form-data; a file part's value is its bytes in base64). Every answer is JSON, but those
 * of binary routes ({@link #addBinaryRoute}); an unknown path answers 404, a refused request
 * ({@link Refusal}) its status and {"error": code, "message": text}.
 */
public final class BackendServer {

    /** One route: the answer to a GET of its path with these query parameters; null for 404. */
    public interface Route {
        JSONObject answer(String path, Map<String, String> query) throws IOException, JSONException;
    }

    /** One binary route: the bytes and content type of a GET of its path; null for 404. */
    public interface BinaryRoute {
        Binary answer(String path, Map<String, String> query) throws IOException;
    }

    /** A binary answer. */
    public static final class Binary {
        final byte[] bytes;
        final String contentType;

        public Binary(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A request the backend refuses: its HTTP status, the error code and the message for the user. */
    public static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        public Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** The data files, relative to the project root (the working directory of tests and the start). */
    public static final File DATA = new File("stubs/backend/data");

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final Map<String, BinaryRoute> BINARY_ROUTES = new LinkedHashMap<>();
    private static HttpServer sServer;

    static {
        addRoute("/content/", BackendServer::contentFeed);
        addRoute("/aggregate", BackendServer::aggregate);
        addRoute("/users/", UsersApi::answer);
        addRoute("/pushsettings", UsersApi::pushSettings);
        addRoute("/pushs", UsersApi::pushs);
        addRoute("/pushapi/subscribeAutoPush", UsersApi::subscribePushs);
        addRoute("/v3/", ClassicV3Backend::answer);
        addRoute("/apiv3/newsletter/savemail", NewsletterApi::saveMail);
        addBinaryRoute("/files/", UsersApi::file);
        addBinaryRoute("/v3/media/", ClassicV3Backend::picture);
        addBinaryRoute("/media/", BackendServer::media);
    }

    private BackendServer() {
    }

    /** Answers GETs of paths starting with this prefix (the first added prefix that matches wins). */
    public static synchronized void addRoute(String prefix, Route route) {
        ROUTES.put(prefix, route);
    }

    /** Answers GETs of paths starting with this prefix with bytes. */
    public static synchronized void addBinaryRoute(String prefix, BinaryRoute route) {
        BINARY_ROUTES.put(prefix, route);
    }

    /** Starts the server, once; later calls do nothing. */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The backend stand-in can't start", e);
        }
        sServer.createContext("/", BackendServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        sServer.start();
    }

    /** The base URL of the running server, e.g. http://localhost:41234. */
    public static synchronized String url() {
        if (sServer == null) {
            throw new IllegalStateException("The backend stand-in is not started");
        }
        return "http://localhost:" + sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        try {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            Map<String, String> params = query(uri.getRawQuery());
            if ("POST".equals(method)) {
                params.putAll(Forms.read(exchange));
            }
            Binary binary = "GET".equals(method) ? resolveBinary(uri.getPath(), params) : null;
            if (binary != null) {
                status = 200;
                bytes = binary.bytes;
                contentType = binary.contentType;
            } else {
                JSONObject answer = "GET".equals(method) || "POST".equals(method) ? resolve(uri.getPath(), params) : null;
                status = answer == null ? 404 : 200;
                bytes = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            bytes = errorBody(refusal.code, refusal.getMessage());
        } catch (JSONException | IOException | RuntimeException e) {
            status = 500;
            bytes = JSONObject.quote(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] errorBody(String code, String message) {
        try {
            return new JSONObject().put("error", code).put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Binary resolveBinary(String path, Map<String, String> query) throws IOException {
        BinaryRoute route = null;
        synchronized (BackendServer.class) {
            for (Map.Entry<String, BinaryRoute> entry : BINARY_ROUTES.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    break;
                }
            }
        }
        return route == null ? null : route.answer(path, query);
    }

    /** The answer of the route of this path; null when none answers. */
    static JSONObject resolve(String path, Map<String, String> query) throws IOException, JSONException {
        Route route = null;
        synchronized (BackendServer.class) {
            for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    break;
                }
            }
        }
        return route == null ? null : route.answer(path, query);
    }

    /** The decoded query parameters, in their order. */
    public static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int equal = pair.indexOf('=');
            String name = URLDecoder.decode(equal < 0 ? pair : pair.substring(0, equal), "UTF-8");
            params.put(name, equal < 0 ? "" : URLDecoder.decode(pair.substring(equal + 1), "UTF-8"));
        }
        return params;
    }

    /** A data file of the backend, by its path under data/ (its images as URLs of this server); null when there is none. */
    public static JSONObject readData(String path) throws IOException, JSONException {
        File file = dataFile(path);
        if (file == null) {
            return null;
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("\"/media/", "\"" + url() + "/media/"));
    }

    /** The file at this path under data/; null when there is none. */
    private static File dataFile(String path) throws IOException {
        File file = new File(DATA, path);
        return file.isFile() && file.getCanonicalPath().startsWith(DATA.getCanonicalPath() + File.separator) ? file : null;
    }

    private static Binary media(String path, Map<String, String> query) throws IOException {
        File file = dataFile(path.substring(1));
        return file == null ? null : new Binary(Files.readAllBytes(file.toPath()), "image/png");
    }

    private static JSONObject contentFeed(String path, Map<String, String> query) throws IOException, JSONException {
        String feed = path.substring("/content/".length());
        JSONObject data = feed.isEmpty() ? null : readData("content/" + feed + ".json");
        if (data == null) {
            return null;
        }
        JSONArray items = selected(data.optJSONArray("items"), query);
        int count = items.length();
        int perpage = positive(query.get("perpage"), Math.max(count, 1));
        int page = positive(query.get("page"), 1);
        JSONArray pageItems = new JSONArray();
        for (int i = (page - 1) * perpage; i < Math.min(count, page * perpage); i++) {
            pageItems.put(items.get(i));
        }
        JSONObject answer = new JSONObject().put("items", pageItems);
        if (page * perpage < count) {
            Map<String, String> next = new LinkedHashMap<>(query);
            next.put("perpage", String.valueOf(perpage));
            next.put("page", String.valueOf(page + 1));
            StringBuilder request = new StringBuilder(path);
            char separator = '?';
            for (Map.Entry<String, String> param : next.entrySet()) {
                request.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
            answer.put("next_page", request.toString());
        }
        return answer;
    }

    /** The items whose field of each parameter's name (but perpage and page) has that parameter's value. */
    private static JSONArray selected(JSONArray items, Map<String, String> query) throws JSONException {
        JSONArray selected = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, String> param : query.entrySet()) {
                if (!"perpage".equals(param.getKey()) && !"page".equals(param.getKey())) {
                    matches &= param.getValue().equals(item.optString(param.getKey(), null));
                }
            }
            if (matches) {
                selected.put(item);
            }
        }
        return selected;
    }

    private static JSONObject aggregate(String path, Map<String, String> query) throws IOException, JSONException {
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, String> widget : query.entrySet()) {
            // The request as the app's settings write it: a path (or a full URL) and its query.
            String request = widget.getValue().trim().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
            int question = request.indexOf('?');
            JSONObject feed = resolve(question < 0 ? request : request.substring(0, question),
                    query(question < 0 ? null : request.substring(question + 1)));
            if (feed != null) {
                answer.put(widget.getKey(), feed);
            }
        }
        return answer;
    }

    private static int positive(String value, int fallback) {
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
