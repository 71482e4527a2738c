package support;

import com.google.gson.Gson;

/** JSON to and from the app's models. */
public class JsonCodec {
    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}
