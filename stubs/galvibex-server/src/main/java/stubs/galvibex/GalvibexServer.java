/*
 * Stand-in for the Galvibex API server, which can't be had here: a small HTTP server on this machine that keeps its
 * state in memory, seeded from the JSON files in stubs/galvibex-server/data. Each module's paths live in a Routes class
 * of its own, registered in the constructor below.
 */
package stubs.galvibex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalvibexServer {

    /** One module's paths. */
    public interface Routes {
        void register(GalvibexServer server);
    }

    /** Answers one request; the returned object is sent as JSON (null: an empty 204). */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** An error answer in the shape the app reads: {code, displayString, message, contextData}. */
    public static class ApiException extends Exception {
        final int status;
        final int code;
        final Object contextData;

        public ApiException(int status, int code, String message) {
            this(status, code, message, null);
        }

        public ApiException(int status, int code, String message, Object contextData) {
            super(message);
            this.status = status;
            this.code = code;
            this.contextData = contextData;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        private final Matcher matcher;

        Request(HttpExchange exchange, Matcher matcher) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.matcher = matcher;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        /** The n-th group of the route's path pattern. */
        public String pathParam(int group) {
            return matcher.group(group);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JsonObject json() {
            if (body.isEmpty()) return new JsonObject();
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A page (not JSON) for a web view, e.g. a bank's hosted page. */
    public static final class Html {
        final String body;

        public Html(String body) {
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    public final int port;

    public GalvibexServer(int port) throws IOException {
        this.port = port;
        // one line per module:
        new OrderRoutes().register(this);
        new AccountRoutes().register(this);
        new BarTabsRoutes().register(this);
        new PayAtTableRoutes().register(this);
        new CoreRoutes().register(this);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static GalvibexServer start(int port) throws IOException {
        GalvibexServer server = new GalvibexServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a method and a path regex (groups are read with Request.pathParam). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Reads a seed file from stubs/galvibex-server/data (looked up from the working folder or the repo root). */
    public static JsonObject seed(String fileName) {
        Path path = Paths.get("stubs/galvibex-server/data", fileName);
        try {
            return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed file " + path.toAbsolutePath(), e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 404;
        String answer = "{\"code\":404000,\"displayString\":\"Not found\",\"message\":\"Not found\",\"contextData\":null}";
        try {
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(exchange.getRequestURI().getPath());
                if (route.method.equalsIgnoreCase(exchange.getRequestMethod()) && matcher.matches()) {
                    try {
                        Object result = route.handler.handle(new Request(exchange, matcher));
                        status = result == null ? 204 : 200;
                        answer = result == null ? "" : result instanceof JsonElement ? result.toString()
                                : result instanceof Html ? ((Html) result).body : GSON.toJson(result);
                        if (result instanceof Html) exchange.getResponseHeaders().set("Content-Type", "text/html");
                    } catch (ApiException e) {
                        status = e.status;
                        JsonObject error = new JsonObject();
                        error.addProperty("code", e.code);
                        error.addProperty("displayString", e.getMessage());
                        error.addProperty("message", e.getMessage());
                        error.add("contextData", GSON.toJsonTree(e.contextData));
                        answer = error.toString();
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = "{\"code\":500000,\"displayString\":\"Server error\",\"message\":" + GSON.toJson(String.valueOf(e)) + ",\"contextData\":null}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
