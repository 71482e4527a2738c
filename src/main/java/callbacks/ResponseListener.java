package callbacks;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import api.ErrorResponse;

/** Answers a cloud API request: its reply, the API's refusal, or a network failure. */
public interface ResponseListener<T> {
    void onNetworkError(@NonNull VolleyError error);

    void onFailure(@NonNull ErrorResponse error);

    void onSuccess(@NonNull T response);
}
