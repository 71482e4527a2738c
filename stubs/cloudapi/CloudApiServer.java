/*
 * Replacement for the app's cloud API (ApiUrls.CloudApi, https://<api host>/app/...), which is
 * not reachable here: a small HTTP server on 127.0.0.1 with its state in memory, answering the
 * endpoints that the app calls from what each request carries.
 */
package cloudapi;

import com.android.billingclient.api.PlayStore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import routerdevice.RouterDevice;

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

    /** One endpoint: its reply to a request of the session (null: none) with that JSON body. */
    interface Endpoint {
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
    /** The router firmware releases that the firmware check offers. */
    private final List<JsonObject> firmwares = new CopyOnWriteArrayList<>();
    /** The Play subscriptions on sale, as /sub/googleplay/products answers them (SubsGroupList). */
    public final JsonObject playProducts = new JsonObject();
    /**
     * The discount on offer (SubscriptionQueryResult's fields but countdown), and when it ends
     * (ms since the epoch): /dialog/discount answers it with the seconds left.
     */
    public final JsonObject discount = new JsonObject();
    public volatile long discountEndsAt;
    /** Orders by order id: the user and the plan. */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** While set, the API is down for maintenance: every endpoint refuses. */
    public volatile boolean down;
    /** The newest React Native bundle: its version (0: only the built-in one). */
    public volatile int rnBundleVersion;
    /** Files served to GET, such as firmware downloads. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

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
        endpoints.put("POST /app/account/social/login", this::socialLogin);
        endpoints.put("POST /app/account/logout", (session, body) -> {
            requireSession(session);
            session.userId = null;
            return new JsonObject();
        });
        endpoints.put("GET /app/sub/googleplay/products", (session, body) -> playProducts);
        endpoints.put("POST /app/sub/googleplay/create", this::createPlayOrder);
        endpoints.put("POST /app/sub/googleplay/verify", this::verifyPlayPurchase);
        endpoints.put("POST /app/dialog/discount", (session, body) -> {
            long left = (discountEndsAt - System.currentTimeMillis()) / 1000;
            JsonObject reply = new JsonObject();
            if (left > 0) {
                boolean universalOnly = body.has("universal_only") && body.get("universal_only").getAsBoolean();
                for (String key : discount.keySet()) {
                    if (!(universalOnly && key.equals("subs_products"))) reply.add(key, discount.get(key));
                }
                reply.addProperty("countdown", left);
            }
            return reply;
        });
        endpoints.put("POST /app/sub/universal/order/create", (session, body) -> {
            JsonObject user = requireUser(session);
            JsonObject order = body.deepCopy();
            order.add("user_id", user.get("user_id"));
            order.addProperty("status", "unpaid");
            String id = UUID.randomUUID().toString();
            orders.put(id, order);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            return reply;
        });
        endpoints.put("POST /app/sub/universal/order/query", (session, body) -> {
            requireUser(session);
            JsonObject order = body.has("id") ? orders.get(body.get("id").getAsString()) : null;
            if (order == null) throw new Refusal(404, "not found", "no such order");
            JsonObject reply = new JsonObject();
            reply.add("id", body.get("id"));
            reply.add("status", order.get("status"));
            return reply;
        });
        endpoints.put("POST /app/rn/checkupdate", (session, body) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", rnBundleVersion);
            if (files.containsKey("/files/index.android.bundle")) {
                reply.addProperty("url", getUrl() + "/files/index.android.bundle");
            }
            return reply;
        });
        endpoints.put("POST /app/box/v2/checkfirmware", (session, body) -> checkFirmware(body));
        endpoints.put("GET /app/account/info", (session, body) -> {
            JsonObject reply = new JsonObject();
            reply.add("user_info", requireUser(session));
            return reply;
        });
        FeedbackApi.register(this);
    }

    /** Serves an endpoint, by method and path as "POST /app/feedback". */
    void route(String methodAndPath, Endpoint endpoint) {
        endpoints.put(methodAndPath, endpoint);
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

    /** Serves a file (a banner image, say) to GET at path. */
    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Publishes a firmware release for routers of that type; the file is served for download. */
    public void addFirmware(String firmwareType, int versionCode, String versionName, String desc,
            byte[] file) throws NoSuchAlgorithmException {
        String path = "/files/" + firmwareType + "-" + versionCode + ".bin";
        files.put(path, file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) md5.append(String.format("%02x", b));
        JsonObject release = new JsonObject();
        release.addProperty("firmware_type", firmwareType);
        release.addProperty("version_code", versionCode);
        release.addProperty("version_name", versionName);
        release.addProperty("desc", desc);
        release.addProperty("download_url", getUrl() + path);
        release.addProperty("encrypt_md5", md5.toString());
        release.addProperty("firmware_sign", RouterDevice.sha256(file));
        firmwares.add(release);
    }

    /** Each router of the list, and the newest release of its type above its version. */
    private JsonElement checkFirmware(JsonObject body) {
        JsonArray routers = new JsonArray();
        JsonObject updates = new JsonObject();
        JsonArray boxes = body.has("box_list") && body.get("box_list").isJsonArray()
                ? body.getAsJsonArray("box_list") : new JsonArray();
        for (JsonElement element : boxes) {
            JsonObject box = element.getAsJsonObject();
            String sn = box.get("sn").getAsString();
            long current = box.get("current_version").getAsLong();
            JsonObject newest = null;
            for (JsonObject release : firmwares) {
                if (release.get("firmware_type").getAsString().equals(box.get("firmware_type").getAsString())
                        && release.get("version_code").getAsLong() > current
                        && (newest == null || release.get("version_code").getAsLong()
                                > newest.get("version_code").getAsLong())) {
                    newest = release;
                }
            }
            JsonObject router = new JsonObject();
            router.addProperty("sn", sn);
            router.add("firmware_type", box.get("firmware_type"));
            router.addProperty("firmware_version_code", current);
            router.addProperty("need_update", newest != null);
            if (newest != null) {
                router.add("update_version_code", newest.get("version_code"));
                updates.add(sn, newest);
            }
            routers.add(router);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.add("firmware_list", routers);
        reply.add("updates", updates);
        return reply;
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

    /**
     * Signs the session in with the account a sign-in service vouched for (its login type, uid
     * and token), making the user on its first sign-in.
     */
    private JsonElement socialLogin(Session session, JsonObject body) throws Refusal {
        requireSession(session);
        String type = body.has("login_type") ? body.get("login_type").getAsString() : "";
        String uid = body.has("uid") ? body.get("uid").getAsString() : "";
        String token = body.has("oauth_token") ? body.get("oauth_token").getAsString() : "";
        if (type.isEmpty() || uid.isEmpty() || token.isEmpty()) {
            throw new Refusal(400, "param error", "login_type, uid and oauth_token are needed");
        }
        String userId = type + ":" + uid;
        users.computeIfAbsent(userId, id -> {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.add("login_id", body.has("email") && !body.get("email").isJsonNull()
                    ? body.get("email") : body.get("uid"));
            JsonObject subscription = new JsonObject();
            subscription.addProperty("remaining_millis", 0);
            user.add("subscription", subscription);
            return user;
        });
        session.userId = userId;
        JsonObject reply = new JsonObject();
        reply.add("user_info", users.get(userId));
        return reply;
    }

    /** The payment service tells this server an order is paid: its user's subscription starts. */
    public void payOrder(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) return;
        order.addProperty("status", "paid");
        activateSubscription(users.get(order.get("user_id").getAsString()), 30L * 24 * 3600 * 1000);
    }

    private static void activateSubscription(JsonObject user, long millis) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("remaining_millis", millis);
        user.add("subscription", subscription);
    }

    /** An order of the signed-in user for a plan: its id, and a uuid the purchase carries. */
    private JsonElement createPlayOrder(Session session, JsonObject body) throws Refusal {
        JsonObject user = requireUser(session);
        if (!body.has("base_plan_id")) throw new Refusal(400, "param error", "base_plan_id is missing");
        JsonObject order = body.deepCopy();
        order.add("user_id", user.get("user_id"));
        String orderId = UUID.randomUUID().toString();
        orders.put(orderId, order);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", orderId);
        reply.addProperty("uuid", user.get("user_id").getAsString());
        return reply;
    }

    /**
     * Takes a store purchase of the signed-in user for a plan they ordered, if the store issued
     * its token for the order's product and plan: their subscription becomes active for the
     * plan's billing period, as the store's catalogue gives it.
     */
    private JsonElement verifyPlayPurchase(Session session, JsonObject body) throws Refusal {
        JsonObject user = requireUser(session);
        String token = body.has("purchase_token") ? body.get("purchase_token").getAsString() : "";
        String period = orders.values().stream()
                .filter(order -> order.get("user_id").equals(user.get("user_id"))
                        && body.get("base_plan_id").equals(order.get("base_plan_id")))
                .map(order -> PlayStore.billingPeriod(token, order.get("product_id").getAsString(),
                        order.get("base_plan_id").getAsString()))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (period == null) throw new Refusal(400, "verify failed", "no such purchase");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        activateSubscription(user, Duration.between(now, now.plus(Period.parse(period))).toMillis());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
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
        byte[] file = "GET".equals(exchange.getRequestMethod())
                ? files.get(exchange.getRequestURI().getPath()) : null;
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        try {
            Endpoint endpoint = endpoints.get(
                    exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            if (endpoint == null) throw new Refusal(404, "not found", exchange.getRequestURI().getPath());
            if (down) throw new Refusal(503, "maintenance", "the service is down for maintenance");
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
