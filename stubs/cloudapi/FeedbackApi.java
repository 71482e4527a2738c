/*
 * The feedback part of the cloud API replacement (the app's cloud API is not reachable here): it
 * hands a signed-in install a feedback token, and keeps in memory each feedback sent with a valid
 * token, with its attachments.
 */
package cloudapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeedbackApi {
    /** How long a feedback token lasts, in ms. */
    static final long TOKEN_LIFETIME = 3_600_000L;
    private static final Map<CloudApiServer, FeedbackApi> APIS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The feedback received, in order: id, device_id, type, data, extras and attachments. */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    /** The device each token was given to, and when the token expires. */
    private final Map<String, Map.Entry<String, Long>> tokens = new ConcurrentHashMap<>();

    private FeedbackApi() {}

    static void register(CloudApiServer cloud) {
        FeedbackApi api = new FeedbackApi();
        APIS.put(cloud, api);
        cloud.route("POST /app/feedback/token", api::token);
        cloud.route("POST /app/feedback", api::feedback);
    }

    /** The feedback part of that server. */
    public static FeedbackApi of(CloudApiServer cloud) {
        return APIS.get(cloud);
    }

    private JsonElement token(CloudApiServer.Session session, JsonObject body)
            throws CloudApiServer.Refusal {
        if (session == null) throw new CloudApiServer.Refusal(401, "unauthorized", "no valid session");
        String token = UUID.randomUUID().toString();
        tokens.put(token, Map.entry(session.deviceId, System.currentTimeMillis() + TOKEN_LIFETIME));
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("expires_in", TOKEN_LIFETIME);
        return reply;
    }

    private JsonElement feedback(CloudApiServer.Session session, JsonObject body)
            throws CloudApiServer.Refusal {
        String token = body.has("token") ? body.get("token").getAsString() : "";
        Map.Entry<String, Long> holder = tokens.get(token);
        if (holder == null || holder.getValue() < System.currentTimeMillis()) {
            throw new CloudApiServer.Refusal(401, "invalid token", "feedback token missing or expired");
        }
        if (!body.has("data") || !body.get("data").isJsonObject()) {
            throw new CloudApiServer.Refusal(400, "param error", "data is missing");
        }
        JsonArray attachments = new JsonArray();
        if (body.has("attachments")) {
            for (JsonElement element : body.getAsJsonArray("attachments")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject kept = new JsonObject();
                kept.add("name", sent.get("name"));
                kept.addProperty("size", Base64.getDecoder().decode(sent.get("content").getAsString()).length);
                kept.add("content", sent.get("content"));
                attachments.add(kept);
            }
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", UUID.randomUUID().toString());
        feedback.addProperty("device_id", holder.getKey());
        feedback.add("type", body.get("type"));
        feedback.add("data", body.get("data"));
        feedback.add("extras", body.get("extras"));
        feedback.add("attachments", attachments);
        feedbacks.add(feedback);
        JsonObject reply = new JsonObject();
        reply.add("id", feedback.get("id"));
        return reply;
    }
}
