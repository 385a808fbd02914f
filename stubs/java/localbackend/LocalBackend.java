// Stands in for the app's backend (ApiService, /work/shared/API.md): an in-memory server on loopback, seeded from
// localbackend/seed.json on the class path. Start it in-process with start(), or on its own through main().
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalBackend {
    static final String PREFIX = "/api/v1/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static ExecutorService pool;
    private static final List<Route> ROUTES = new ArrayList<>();
    /** http://127.0.0.1:PORT, without the API prefix; media and uploads live under it. */
    static String root = "";
    static State state;

    private LocalBackend() {}

    /** Serves until the process is stopped (Ctrl-C). */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("Local backend stand-in: " + start() + "  (try " + root + PREFIX + "config/start)");
        Thread.currentThread().join();
    }

    /** Binds a free loopback port with fresh state from the seed file; returns the base URL ending in /api/v1. */
    public static synchronized String start() {
        if (server != null) return root + "/api/v1";
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        state = new State(loadSeed());
        if (ROUTES.isEmpty()) {
            AccountApi.register();
            RewardApi.register();
            ContentApi.register();
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", LocalBackend::handle);
        server.start();
        return root + "/api/v1";
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Lets tests switch one start_config field (review mode, channel...): sets it (removes it for null), returns the old value. */
    public static JsonElement putStartConfig(String key, JsonElement value) {
        synchronized (state) {
            JsonObject c = state.seed.getAsJsonObject("start_config");
            JsonElement old = c.remove(key);
            if (value != null) c.add(key, value);
            return old;
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = LocalBackend.class.getResourceAsStream("/localbackend/seed.json")) {
            if (in == null) throw new IllegalStateException("localbackend/seed.json not on the class path");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routing ----

    interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method; final Pattern pattern; final boolean open; final Handler handler;
        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    /** Registers a route; literal routes must be registered before parameter routes that would also match. */
    static void on(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, false, h));
    }

    /** A public route: no token needed (config/start, auth/*, page/*). */
    static void open(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, true, h));
    }

    /** A business error: answered with HTTP 200, this code and message, and null data. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    static ApiError err(int code, String message) { return new ApiError(code, message); }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/media/")) {
                Media.serve(ex, path.substring(7));
                return;
            }
            if (path.startsWith(PREFIX + "dramas/stream/")) {
                Media.stream(ex, path.substring((PREFIX + "dramas/stream/").length()));
                return;
            }
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String rel = path.substring(PREFIX.length());
            Req req = null;
            Route hit = null;
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(rel);
                if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
                    String[] params = new String[m.groupCount()];
                    for (int i = 0; i < params.length; i++) params[i] = decode(m.group(i + 1));
                    req = new Req(ex, params);
                    hit = route;
                    break;
                }
            }
            if (hit == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject env = new JsonObject();
            synchronized (state) {
                try {
                    req.user = state.userByToken(bearer(ex));
                    if (req.user == null && !hit.open) throw err(401, "登录已失效，请重新登录");
                    Object data = hit.handler.handle(req);
                    env.addProperty("code", 0);
                    env.addProperty("message", "ok");
                    env.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
                } catch (RuntimeException e) {
                    if (!(e instanceof ApiError)) e.printStackTrace();
                    env.addProperty("code", e instanceof ApiError ? ((ApiError) e).code : 500);
                    env.addProperty("message", e instanceof ApiError ? e.getMessage() : "服务器开小差了，请稍后再试");
                    env.add("data", JsonNull.INSTANCE);
                }
            }
            String trace = ex.getRequestHeaders().getFirst("X-Client-Trace-ID");
            if (trace != null) env.addProperty("trace_id", trace);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- request ----

    static final class Req {
        final HttpExchange ex;
        final String[] params;
        final Map<String, String> query = new HashMap<>();
        State.User user;
        private byte[] raw;
        private JsonObject json;

        Req(HttpExchange ex, String[] params) {
            this.ex = ex;
            this.params = params;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                    else if (!pair.isEmpty()) query.put(decode(pair), "");
                }
            }
        }

        State.User me() { return user; }

        long id(int i) {
            try {
                return Long.parseLong(params[i]);
            } catch (NumberFormatException e) {
                throw err(400, "参数错误");
            }
        }

        String q(String k) { return query.get(k); }

        long ql(String k, long def) {
            try {
                String v = query.get(k);
                return v == null || v.isEmpty() ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw err(400, "参数错误");
            }
        }

        byte[] raw() {
            if (raw == null) {
                try {
                    raw = ex.getRequestBody().readAllBytes();
                } catch (IOException e) {
                    raw = new byte[0];
                }
            }
            return raw;
        }

        /** The JSON body; an empty or absent body reads as {}. */
        JsonObject body() {
            if (json == null) {
                String s = new String(raw(), StandardCharsets.UTF_8).trim();
                try {
                    JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw err(400, "请求格式错误");
                }
            }
            return json;
        }

        /** A body string, trimmed; "" when absent. */
        String s(String k) {
            JsonElement e = body().get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        /** A body number (numbers or numeric text); def when absent. */
        long l(String k, long def) {
            JsonElement e = body().get(k);
            if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return def;
            try {
                return (long) Double.parseDouble(e.getAsString());
            } catch (NumberFormatException ex) {
                throw err(400, "参数错误");
            }
        }

        /** PageData over the whole list: page from the query (default 1), size from page_size or def. */
        Map<String, Object> page(List<?> all, int def) {
            int page = (int) Math.max(1, ql("page", 1));
            int size = (int) ql("page_size", def);
            if (size <= 0) size = def;
            int from = (int) Math.min(all.size(), (long) (page - 1) * size);
            return map("total", (long) all.size(), "page", page, "size", size,
                    "items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "summary", new JsonObject());
        }
    }

    // ---- JSON helpers ----

    /** An ordered map from alternating keys and values; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static long lng(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static boolean bool(JsonObject o, String k, boolean def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A seed URL starting with "/" is made absolute on this server. */
    static String url(String u) {
        return u != null && u.startsWith("/") ? root + u : (u == null ? "" : u);
    }
}
