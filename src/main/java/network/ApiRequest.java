package network;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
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
public class ApiRequest<T> extends GsonRequest<T> {
    private final ResponseListener<T> listener;

    public ApiRequest(int method, String url, Object body, Class<T> type, ResponseListener<T> listener) {
        super(method, url, body, type);
        this.listener = listener;
    }

    /** Answers a network.ResponseListener through this request's listener. */
    protected static <T> ResponseListener<T> adapt(network.ResponseListener<T> listener) {
        return new ResponseListener<T>() {
            @Override
            public void onNetworkError(@NonNull VolleyError error) {
                listener.onError(error);
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(@NonNull T response) {
                listener.onSuccess(response);
            }
        };
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String session = AccountUtils.getSessionId();
        if (session != null) headers.put("X-Session-Id", session);
        return headers;
    }

    @Override
    protected VolleyError check(T result, NetworkResponse response) {
        return result instanceof Validatable && !((Validatable) result).isValid()
                ? new InvalidReplyError(response) : null;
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
