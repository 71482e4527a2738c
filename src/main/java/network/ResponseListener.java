package network;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import api.ErrorResponse;

/** Answers a cloud API request: its reply, the API's refusal, or a network failure. */
public abstract class ResponseListener<T> {
    public abstract void onError(@NonNull VolleyError error);

    public abstract void onFailure(@NonNull ErrorResponse error);

    public abstract void onSuccess(@NonNull T response);
}
