package network;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

/** Answers a request to the router: its answer, or the failure that kept it away. */
public abstract class BoxResponseListener<T> {
    public abstract void onSuccess(@NonNull T response);

    public abstract void onError(@NonNull VolleyError error);
}
