package bridge;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.model.UserInfo2;

/** What the JS side is told about the app, the device and the signed-in user. */
public class ClientInfo {
    public String appVersion;
    public String deviceId;
    public String model;
    public String brand;
    public String systemVersion;
    public String mitmAttemptLog;
    public UserInfo2 user;
    /** Extra account data, merged in with update(). */
    public final Extra extra = new Extra();

    public static class Extra {
        final JsonObject values = new JsonObject();

        public void update(JsonObject more) {
            if (more != null) more.entrySet().forEach(e -> values.add(e.getKey(), e.getValue()));
        }
    }

    public String toJson() {
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        json.add("extra", extra.values);
        return json.toString();
    }
}
