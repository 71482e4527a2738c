package support;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON to and from the app's models. */
public class JsonCodec {
    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The value that json describes; null when json is not valid JSON of that shape. */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
