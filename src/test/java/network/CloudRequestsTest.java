/*
 * Sends the app's AuthRequest and ConfigRequest through its Volley request queue to the local
 * cloud and checks which listener branch each answer reaches. A successful auth is saved with
 * AccountUtils before ConfigRequest is sent. When no session has been saved, the config request
 * comes back as an "unauthorized" failure. Once the cloud is closed, an auth request ends in a
 * VolleyError.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.CloudRule.waitFor;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import api.AccountInfo;
import api.AuthResult;
import api.ErrorResponse;
import requests.AuthRequest;
import requests.ConfigRequest;
import testing.CloudRule;
import u5.RequestQueue;

@RunWith(RobolectricTestRunner.class)
public class CloudRequestsTest {
    @Rule public final CloudRule cloudRule = new CloudRule();

    /** Keeps whichever of the three answers arrives. */
    static final class Answer<T> implements callbacks.ResponseListener<T> {
        /**
         * Typed as Object because the three branches deliver different types: a VolleyError, an
         * ErrorResponse or the typed response, which each test casts after await.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override public void onNetworkError(@NonNull VolleyError error) { value.set(error); }

        @Override public void onFailure(@NonNull ErrorResponse error) { value.set(error); }

        @Override public void onSuccess(@NonNull T response) { value.set(response); }

        Object await() throws InterruptedException {
            waitFor(() -> value.get() != null);
            return value.get();
        }
    }

    /**
     * Queues the request on the app's single queue instance; the answer reaches the listener
     * asynchronously.
     */
    private static void add(com.android.volley.Request<?> request) {
        RequestQueue.getInstance(GUApplication.getInstance()).add(request);
    }

    @Test
    public void authThenConfigRoundTripAndAreKept() throws Exception {
        // The config carries two host entries, the second with "x" as its ip, so that saving the
        // config has to filter the entries.
        cloudRule.cloud.config.add("host_entries", JsonParser.parseString(
                "[{\"domain\":\"cdn.example\",\"ip\":\"127.0.0.2\"},{\"domain\":\"bad\",\"ip\":\"x\"}]"));
        Answer<AuthResult> auth = new Answer<>();
        add(new AuthRequest(auth));
        AuthResult result = (AuthResult) auth.await();
        AccountUtils.saveAuthData(result.authData);
        // Once the auth data is saved, AccountUtils reports its sessionId; this fresh auth carries
        // no userInfo.
        assertEquals(result.authData.sessionId, AccountUtils.getSessionId());
        assertNull(result.userInfo);

        Answer<AccountInfo> config = new Answer<>();
        add(new ConfigRequest(config));
        // saveConfig stores the config that getAccountInfo reads back, with its host entries
        // already checked.
        AccountUtils.saveConfig((AccountInfo) config.await());
        AccountInfo kept = AccountUtils.getAccountInfo();
        assertEquals(1, kept.hostEntries.size()); // the invalid entry is dropped
        assertEquals("cdn.example", kept.hostEntries.get(0).domain);
    }

    @Test
    public void refusalsAndNetworkFailuresReachTheirBranches() throws Exception {
        // No auth is saved in this test, so the cloud refuses the config request instead of the
        // request failing on the network.
        Answer<AccountInfo> noSession = new Answer<>();
        add(new ConfigRequest(noSession));
        assertEquals("unauthorized", ((ErrorResponse) noSession.await()).status);

        // With the cloud closed, the next request fails at connection level and reaches
        // onNetworkError.
        cloudRule.cloud.close();
        Answer<AuthResult> down = new Answer<>();
        add(new AuthRequest(down));
        assertTrue(down.await() instanceof VolleyError);
    }
}
