package listener;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

/** Answers a router request: its reply, or the failure that kept it from coming. */
public abstract class ApiListener<T> {
    public abstract void onError(@NonNull VolleyError error);

    public abstract void onSuccess(@NonNull T response);
}
