/*
 * Stand-in for the app's backend server (not served anywhere here): a small HTTP server on
 * 127.0.0.1 built on the JDK's own com.sun.net.httpserver. It keeps what it is sent in a Store
 * and answers from it, with no canned answers. Each part of the app adds its endpoints in its own
 * handler file (ActivationHandler, LockHandler, ...), found by name below.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer implements AutoCloseable {
    /** One handler file a part; a name that has no class yet is skipped. */
    private static final String[] PARTS = {
        "CoreHandler", "ActivationHandler", "LockHandler", "ScreensHandler", "FunctionsHandler",
        "FeedHandler", "AgendaHandler", "LiveHandler", "ScannerHandler", "PdfHandler", "PushHandler"
    };

    /** A part's endpoints. */
    public interface Part {
        void register(StubServer server);
    }

    /** What an endpoint is given. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        public final List<String> groups;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body,
                List<String> groups) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.groups = groups;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String group(int i) {
            return groups.get(i);
        }
    }

    /** What an endpoint answers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        /** null: not this endpoint's; the next matching one answers. */
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Endpoint endpoint;

        Route(String method, Pattern pattern, Endpoint endpoint) {
            this.method = method;
            this.pattern = pattern;
            this.endpoint = endpoint;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        for (String name : PARTS) {
            try {
                Part part = (Part) Class.forName("stubs.server." + name).getDeclaredConstructor().newInstance();
                part.register(this);
            } catch (ClassNotFoundException absent) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        http.start();
    }

    /** The base URL the app is pointed at, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds an endpoint: method ("GET", "POST", ... or "*") and a regex over the path, groups passed on. */
    public void on(String method, String pathRegex, Endpoint endpoint) {
        routes.add(new Route(method, Pattern.compile(pathRegex), endpoint));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Response response = null;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if ((route.method.equals("*") || route.method.equals(method)) && m.matches()) {
                    List<String> groups = new ArrayList<>();
                    for (int i = 1; i <= m.groupCount(); i++) groups.add(m.group(i));
                    Map<String, String> headers = new LinkedHashMap<>();
                    exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
                    response = route.endpoint.handle(new Request(method, path,
                            query(exchange.getRequestURI().getRawQuery()), headers,
                            body, groups));
                    if (response != null) break;
                }
            }
            if (response == null) response = Response.json(404, "{\"error\":\"no endpoint for " + method + " " + path + "\"}");
        } catch (Exception e) {
            response = Response.json(500, "{\"error\":\"" + e + "\"}");
        }
        store.log(method + " " + path + " -> " + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
