/*
 * Base for Volley requests that send an optional body as JSON and read the UTF-8 reply as JSON of
 * the target type with one shared Gson. parseNetworkResponse turns a null result or a parse
 * failure into a ParseError. Otherwise it asks check, which subclasses override to reject replies
 * that parsed but can't be used. Delivery is left to subclasses.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** A request with an optional JSON body whose JSON reply is read as the given type. */
public abstract class GsonRequest<T> extends Request<T> {
    protected static final Gson GSON = new Gson();
    private final Type type;
    private final String body;

    protected GsonRequest(int method, String url, Object body, Type type) {
        super(method, url, null);
        this.type = type;
        // The body is serialized once at construction, so later changes to the body object are not
        // sent.
        this.body = body == null ? null : GSON.toJson(body);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = GSON.fromJson(new String(response.data, StandardCharsets.UTF_8), type);
            // Gson yields null for an empty reply, so an empty body becomes a ParseError before
            // check ever sees it.
            VolleyError unusable = result == null ? new ParseError(response) : check(result, response);
            return unusable != null ? Response.error(unusable)
                    : Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    /** The error for a reply that was read but can't be used; null when it can. */
    protected VolleyError check(T result, NetworkResponse response) {
        return null;
    }
}
