package listener;

import com.android.volley.VolleyError;

import api.ErrorResponse;

/** Answers a cloud API request: its reply, the API's refusal, or a network failure. */
public interface ResponseListener<T> {
    void onErrorResponse(VolleyError error);

    void onInvalidResponse(ErrorResponse response);

    void onResponse(T response);
}
