package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melviza.router.core.GUApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import cloudapi.CloudApiServer;

/**
 * Starts the cloud API replacement and points the app at it as a user would: the privacy terms
 * accepted, the debug server URL set, then the app's own ensureInitialized.
 */
public class CloudRule extends ExternalResource {
    public CloudApiServer cloud;
    private final boolean privacyAccepted;

    public CloudRule() {
        this(true);
    }

    /** Without the privacy terms accepted: a first start, where the app inits its SDKs itself. */
    public CloudRule(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    @Override
    protected void before() throws Throwable {
        cloud = CloudApiServer.start();
        GUApplication app = GUApplication.getInstance();
        GUApplication.appReady = false; // a static: an earlier test's start does not count
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit()
                .putString("server_url", cloud.getUrl()).commit();
        if (privacyAccepted) {
            app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .putBoolean("privacy_accepted", true).commit();
            app.ensureInitialized();
        }
    }

    @Override
    protected void after() {
        cloud.close();
    }

    /** Runs the main looper (and its clock) until done holds, as replies are delivered there; 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
