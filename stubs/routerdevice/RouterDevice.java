/*
 * Stand-in for the router (a device that is not here): its HTTP API on 127.0.0.1 port 80 (or a
 * port a caller names), answering from a RouterState, where a POST to a setting writes it. Besides
 * the /api/ endpoints it serves the files a test or the start command puts in `files` (an install
 * script, say).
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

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
        endpoints.put("GET /api/sys/sn", (ex, body) -> ok(data("sn", state.sn)));
        endpoints.put("GET /api/sys/mac", (ex, body) -> ok(data("mac", state.mac)));
        endpoints.put("POST /api/sys/login", (ex, body) -> {
            JsonObject login = parse(body);
            state.loggedIn = login.has("password")
                    && state.webPassword().equals(login.get("password").getAsString());
            return state.loggedIn ? ok(null) : refusal(1, "wrong user or password");
        });
        endpoints.put("GET /api/sys/firmware", (ex, body) -> loggedIn(() -> {
            JsonObject firmware = data("firmware_type", state.firmwareType);
            firmware.addProperty("version_name", state.versionName);
            firmware.addProperty("version_code", state.versionCode);
            return ok(firmware);
        }));
        endpoints.put("POST /api/sys/firmware", (ex, body) -> loggedIn(() -> upload(ex, body)));
        setting("/api/wlan", () -> wlan(state.wlanSsid, state.wlanPassword, state.wlanEncryption),
                (name, value) -> {
                    if (name.equals("ssid")) state.wlanSsid = value;
                    else if (name.equals("password")) state.wlanPassword = value;
                    else state.wlanEncryption = value;
                });
        setting("/api/wlan0", () -> wlan(state.wlan0Ssid, state.wlan0Password, state.wlan0Encryption),
                (name, value) -> {
                    if (name.equals("ssid")) state.wlan0Ssid = value;
                    else if (name.equals("password")) state.wlan0Password = value;
                    else state.wlan0Encryption = value;
                });
        setting("/api/wlan/ssid", () -> data("value", state.wlanSsid), (name, value) -> state.wlanSsid = value);
        setting("/api/wlan0/ssid", () -> data("value", state.wlan0Ssid), (name, value) -> state.wlan0Ssid = value);
        setting("/api/wan", () -> data("wan_type", state.wanType), (name, value) -> state.wanType = value);
        setting("/api/sys/led", () -> data("led_type", state.ledType), (name, value) -> state.ledType = value);
        endpoints.put("GET /api/wlan/repeaterstatus", (ex, body) -> loggedIn(() -> {
            JsonObject status = new JsonObject();
            status.addProperty("repeater_status", state.repeaterStatus);
            return ok(status);
        }));
    }

    /**
     * A setting of the logged-in client: GET answers it; POST writes the posted fields (the names
     * GET answers) and answers as GET does.
     */
    private void setting(String path, Supplier<JsonObject> read, BiConsumer<String, String> write) {
        endpoints.put("GET " + path, (ex, body) -> loggedIn(() -> ok(read.get())));
        endpoints.put("POST " + path, (ex, body) -> loggedIn(() -> {
            JsonObject posted = parse(body);
            for (String name : read.get().keySet()) {
                if (posted.has(name)) write.accept(name, posted.get(name).getAsString());
            }
            return ok(read.get());
        }));
    }

    /**
     * Installs an uploaded firmware: it must be for this router and carry the SHA-256 of its
     * bytes as its signature; the router then runs the version it names.
     */
    private JsonElement upload(HttpExchange exchange, byte[] body) {
        String sn = exchange.getRequestHeaders().getFirst("X-Serial-Number");
        String sign = exchange.getRequestHeaders().getFirst("X-Firmware-Sign");
        if (!state.sn.equals(sn)) return refusal(2, "firmware for another router");
        if (body.length == 0 || !sha256(body).equalsIgnoreCase(String.valueOf(sign))) {
            return refusal(3, "bad firmware signature");
        }
        state.versionCode = Integer.parseInt(exchange.getRequestHeaders().getFirst("X-Version-Code"));
        state.versionName = exchange.getRequestHeaders().getFirst("X-Version-Name");
        return ok(data("result", "0"));
    }

    /** Hex SHA-256 of the bytes: how a firmware file is signed. */
    public static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement loggedIn(Supplier<JsonElement> answer) {
        return state.loggedIn ? answer.get() : refusal(401, "login required");
    }

    private static JsonObject data(String name, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value);
        return data;
    }

    private static JsonObject wlan(String ssid, String password, String encryption) {
        JsonObject wlan = data("ssid", ssid);
        wlan.addProperty("password", password);
        wlan.addProperty("encryption", encryption);
        return wlan;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static JsonObject refusal(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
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
        if (answer == null) answer = refusal(404, "no such api: " + path);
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
