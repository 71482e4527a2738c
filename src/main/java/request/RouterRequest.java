package request;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import boxapi.ApiResponse;
import listener.ApiListener;
import network.GsonRequest;

/**
 * A request to the router's HTTP API, answering an ApiListener. Every router request is tagged "box_request", so that all can be cancelled at once.
 */
public class RouterRequest<T> extends GsonRequest<T> {
    public static final String TAG = "box_request";
    private final ApiListener<T> listener;

    RouterRequest(int method, String url, Object body, Type type, ApiListener<T> listener) {
        super(method, url, body, type);
        this.listener = listener;
        setTag(TAG);
    }

    /** The type of an ApiResponse holding data of the given class. */
    static Type envelope(Class<?> data) {
        return TypeToken.getParameterized(ApiResponse.class, data).getType();
    }

    @Override
    protected void deliverResponse(@NonNull T response) {
        listener.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        listener.onError(error);
    }
}
