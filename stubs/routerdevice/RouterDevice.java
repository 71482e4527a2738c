/*
 * Stand-in for the router (a device that is not here): its HTTP API on 127.0.0.1 port 80 (or a
 * port a caller names), answering from a RouterState. Besides the /api/ endpoints it serves the
 * files a test or the start command puts in `files` (an install script, say).
 */
package routerdevice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterDevice implements Closeable {
    private static final Gson GSON = new Gson();

    private interface Endpoint {
        JsonElement handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    public final RouterState state;
    /** Static files by path, served to GET. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer server;

    private RouterDevice(RouterState state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts the router's HTTP API on 127.0.0.1:port (80 as a router has it; 0 for any). */
    public static RouterDevice start(RouterState state, int port) throws IOException {
        RouterDevice device = new RouterDevice(state, port);
        device.server.start();
        return device;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] file = "GET".equals(exchange.getRequestMethod()) ? files.get(path) : null;
        if (file != null) {
            reply(exchange, 200, file, "application/octet-stream");
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestMethod() + " " + path);
        JsonElement answer = endpoint == null ? null : endpoint.handle(exchange, body);
        if (answer == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("msg", "no such api: " + path);
            answer = error;
        }
        int status = answer.isJsonObject() && answer.getAsJsonObject().has("code")
                ? statusOf(answer.getAsJsonObject().get("code").getAsInt()) : 200;
        reply(exchange, status, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static int statusOf(int code) {
        return code == 401 || code == 404 ? code : 200;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes, String type)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }
}
