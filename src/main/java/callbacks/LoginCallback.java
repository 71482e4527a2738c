package callbacks;

import androidx.annotation.NonNull;

/** Answers a router login (with the router's serial number) or a step that follows it. */
public abstract class LoginCallback {
    public abstract void onError(int code, @NonNull String message);

    public abstract void onSuccess(@NonNull String sn);
}
