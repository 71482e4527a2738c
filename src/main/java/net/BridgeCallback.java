package net;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

/** Answers a request forwarded for a page: the reply's body, or the failure that kept it away. */
public interface BridgeCallback<T> {
    void onError(@NonNull VolleyError error);

    void onSuccess(T response);
}
