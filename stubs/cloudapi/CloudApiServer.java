/*
 * Replacement for the app's cloud API (ApiUrls.CloudApi, https://<api host>/app/...), which is
 * not reachable here: a small HTTP server on 127.0.0.1 with its state in memory, answering the
 * endpoints that the app calls from what each request carries.
 */
package cloudapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudApiServer implements Closeable {
    private static final Gson GSON = new Gson();

    /** A request the API refuses: the HTTP status and the error body's status. */
    static final class Refusal extends Exception {
        final int code;
        final String status;

        Refusal(int code, String status, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** One app install's session, and the user signed in on it (null: none). */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        final String deviceId;
        volatile String userId;

        Session(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    private interface Endpoint {
        JsonElement handle(Session session, JsonObject body) throws Refusal;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Users by user_id, as the account API describes them. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The app config that /config answers. */
    public final JsonObject config = new JsonObject();
    /** The latest app version that /version answers. */
    public final JsonObject version = new JsonObject();

    private CloudApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        version.addProperty("latest_version_code", 318);
        version.addProperty("version_name", "3.13.8");
        endpoints.put("POST /app/auth", this::auth);
        endpoints.put("GET /app/config", (session, body) -> {
            requireSession(session);
            return config;
        });
        endpoints.put("GET /app/version", (session, body) -> {
            JsonObject reply = version.deepCopy();
            reply.addProperty("token", UUID.randomUUID().toString());
            return reply;
        });
        endpoints.put("GET /app/account/info", (session, body) -> {
            JsonObject reply = new JsonObject();
            reply.add("user_info", requireUser(session));
            return reply;
        });
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static CloudApiServer start() throws IOException {
        CloudApiServer cloud = new CloudApiServer();
        cloud.server.start();
        return cloud;
    }

    /** What the app's server-URL setting points at: http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Signs the user in on every session of the device. */
    public void signIn(String deviceId, String userId) {
        for (Session session : sessions.values()) {
            if (session.deviceId.equals(deviceId)) session.userId = userId;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private JsonElement auth(Session session, JsonObject body) throws Refusal {
        String deviceId = body.has("device_id") ? body.get("device_id").getAsString() : "";
        if (deviceId.isEmpty()) throw new Refusal(400, "param error", "device_id is missing");
        if (session == null || !session.deviceId.equals(deviceId)) {
            session = new Session(deviceId);
            sessions.put(session.id, session);
        }
        JsonObject authData = new JsonObject();
        authData.addProperty("session_id", session.id);
        JsonObject reply = new JsonObject();
        reply.add("auth_data", authData);
        String userId = session.userId;
        reply.add("user_info", userId == null ? JsonNull.INSTANCE : users.get(userId));
        return reply;
    }

    private static void requireSession(Session session) throws Refusal {
        if (session == null) throw new Refusal(401, "unauthorized", "no valid session");
    }

    private JsonObject requireUser(Session session) throws Refusal {
        requireSession(session);
        JsonObject user = session.userId == null ? null : users.get(session.userId);
        if (user == null) throw new Refusal(401, "login required", "not signed in");
        return user;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            Endpoint endpoint = endpoints.get(
                    exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            if (endpoint == null) throw new Refusal(404, "not found", exchange.getRequestURI().getPath());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String sessionId = exchange.getRequestHeaders().getFirst("X-Session-Id");
            reply = endpoint.handle(sessionId == null ? null : sessions.get(sessionId), body);
        } catch (Refusal refusal) {
            code = refusal.code;
            JsonObject error = new JsonObject();
            error.addProperty("status", refusal.status);
            error.addProperty("message", refusal.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            code = 400;
            JsonObject error = new JsonObject();
            error.addProperty("status", "bad request");
            error.addProperty("message", String.valueOf(e.getMessage()));
            reply = error;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
