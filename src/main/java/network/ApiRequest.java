package network;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import api.ErrorResponse;
import callbacks.ResponseListener;
import com.melviza.router.utils.AccountUtils;
import support.Validatable;

/**
 * A cloud API request: sends the session and a JSON body, reads a JSON reply of type T. A reply
 * that fails its own validation, or a refusal with an error body, reaches onFailure.
 */
public class ApiRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;
    private final String body;
    private final ResponseListener<T> listener;

    public ApiRequest(int method, String url, Object body, Class<T> type, ResponseListener<T> listener) {
        super(method, url, null);
        this.type = type;
        this.body = body == null ? null : GSON.toJson(body);
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String session = AccountUtils.getSessionId();
        if (session != null) headers.put("X-Session-Id", session);
        return headers;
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
            if (result == null || (result instanceof Validatable && !((Validatable) result).isValid())) {
                return Response.error(new InvalidReplyError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(@NonNull T response) {
        listener.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        ErrorResponse refusal = null;
        if (error instanceof InvalidReplyError) {
            refusal = new ErrorResponse("invalid response", getUrl());
        } else if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                refusal = GSON.fromJson(
                        new String(error.networkResponse.data, StandardCharsets.UTF_8), ErrorResponse.class);
            } catch (JsonParseException ignored) {
                // not the API's error body: a network failure
            }
        }
        if (refusal != null && refusal.status != null) {
            listener.onFailure(refusal);
        } else {
            listener.onNetworkError(error);
        }
    }

    /** A reply that arrived but does not hold what the request asked for. */
    private static final class InvalidReplyError extends VolleyError {
        InvalidReplyError(NetworkResponse response) {
            super(response);
        }
    }
}
