/*
 * Opens the session by posting the app's own AuthRequest to its request queue. The test blocks
 * while the main looper runs until the success callback fires, then the returned auth data is
 * saved as the app would save it.
 */
package testing;

import static testing.CloudRule.waitFor;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;

import java.util.concurrent.atomic.AtomicReference;

import api.AuthResult;
import api.ErrorResponse;
import requests.AuthRequest;
import u5.RequestQueue;

/** The app's session with the cloud replacement, opened through the app's own auth request. */
public final class Session {
    private Session() {}

    public static void open() throws InterruptedException {
        AtomicReference<AuthResult> auth = new AtomicReference<>();
        RequestQueue.getInstance(GUApplication.getInstance()).add(new AuthRequest(
                new callbacks.ResponseListener<AuthResult>() {
                    // Errors are dropped, so a refused or failed auth leaves the reference empty
                    // and waitFor ends with its 10 s timeout AssertionError.
                    @Override public void onNetworkError(@NonNull VolleyError error) {}

                    @Override public void onFailure(@NonNull ErrorResponse error) {}

                    @Override public void onSuccess(@NonNull AuthResult result) { auth.set(result); }
                }));
        waitFor(() -> auth.get() != null);
        AccountUtils.saveAuthData(auth.get().authData);
    }
}
