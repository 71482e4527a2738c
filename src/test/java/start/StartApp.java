/*
 * Starts the local cloud API server and the router's HTTP, SSH and discovery servers in one
 * try-with-resources block and points the app at them. It then walks MainActivity from the privacy
 * dialog to the main React screen, printing each step. Each wait gives up after 20 s with a
 * printed message rather than a failure, and a missing React fragment ends the walk early. The
 * four servers are closed when the block ends, whichever step the walk reached.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melviza.router.R;
import com.melviza.router.activity.MainActivity;
import com.melviza.router.core.GUApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.launch.MainReactFragment;
import com.melviza.router.reactnative.GUClientModule;
import fragment.LaunchFragment;
import java.util.Arrays;
import cloudapi.CloudApiServer;
import routerdevice.RouterDevice;
import routerdevice.RouterDiscovery;
import routerdevice.RouterSsh;
import routerdevice.RouterState;

/**
 * The start command (no test: it asserts nothing). Robolectric is the Android host: it creates
 * GUApplication and launches the launcher activity, MainActivity. This does the host's part (the
 * cloud replacement and the router stand-in on 127.0.0.1, the phone on the router's Wi-Fi, the
 * debug settings pointing at them), plays the user (accepts the privacy terms) and prints what
 * each screen shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Every line is tagged "[start]" so that it can be picked out of the build output.
     */
    private static void print(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Polls the condition while advancing the main looper; after 20 s it prints what it was
     * waiting for and returns without failing.
     */
    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                print("gave up waiting for " + what);
                return;
            }
            // Advancing the main looper by 10 ms runs the main-thread work posted or due by then;
            // the sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Gives an empty string when the dialog has no view with that id, so printing a dialog
        // does not throw on a missing field.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void start() throws Exception {
        GUApplication app = GUApplication.getInstance();
        RouterState router = new RouterState();
        // RouterDevice on port 80 and RouterSsh on port 22 share one RouterState, so both report
        // the same router; discovery is built on the device.
        try (CloudApiServer cloud = CloudApiServer.start();
             RouterDevice device = RouterDevice.start(router, 80);
             RouterSsh ssh = RouterSsh.start(router, 22);
             RouterDiscovery discovery = RouterDiscovery.start(device)) {
            print("cloud API replacement at " + cloud.getUrl() + ", router at 127.0.0.1 (HTTP 80, SSH 22, SSDP 1900)");
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100007F; // 127.0.0.1
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setDhcpInfo(dhcp);
            // The Wi-Fi connection's SSID is the router state's wlanSsid, so the app finds itself
            // on that router's network.
            shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(router.wlanSsid.getBytes()).build());
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is marked as a Wi-Fi transport, to match the connection info set
            // above.
            NetworkCapabilities onWifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(onWifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), onWifi);
            // commit writes synchronously, so the server URL and SSDP address are in place before
            // MainActivity is built.
            app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit()
                    .putString("server_url", cloud.getUrl()).putString("ssdp_address", "127.0.0.1").commit();

            // setup() creates, starts and resumes MainActivity; the privacy dialog is then taken
            // as the latest dialog shown.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            print("privacy dialog: \"" + text(privacy, R.id.title) + "\" - " + text(privacy, R.id.content)
                    + " [" + text(privacy, R.id.positive) + "] [" + text(privacy, R.id.close) + "]");
            // Accepting the terms lets the launch go on to the "main" fragment.
            privacy.findViewById(R.id.positive).performClick();
            print("privacy accepted");

            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main") != null, "the launch fragment");
            Fragment launch = main.getSupportFragmentManager().findFragmentByTag("main");
            print("container: " + launch.getClass().getSimpleName());
            // The splash child may already be gone; it is printed only when it is still there with
            // a view, and a visible failed_container is printed as a failure offering a retry.
            Fragment splash = launch.getChildFragmentManager().findFragmentByTag("splash");
            if (splash != null && splash.getView() != null) {
                View failed = splash.getView().findViewById(R.id.failed_container);
                print("splash: shown" + (failed.getVisibility() == View.VISIBLE ? ", failed (retry)" : ", authenticating"));
            }
            // Waits for both the "react" child fragment and the app's React context, because the
            // listener and bridge lookups below need the context.
            waitFor(() -> launch.getChildFragmentManager().findFragmentByTag("react") != null
                    && app.getReactContext() != null, "the main React screen");
            MainReactFragment react = (MainReactFragment) launch.getChildFragmentManager().findFragmentByTag("react");
            // If the wait gave up there is nothing left to show; returning still closes the
            // servers.
            if (react == null) return;
            print("main React screen: component " + react.getComponentName() + ", launch options "
                    + react.getLaunchOptions());
            // From here on, every event sent from native code to JavaScript is printed.
            app.getReactContext().addJsEventListener((name, data) -> print("event to JS: " + name + " " + data));
            GUClientModule bridge = app.getReactContext().getNativeModule(GUClientModule.class);
            print("bridge registered: " + (bridge == null ? "none" : bridge.getName()));
            if (bridge != null) {
                // Calls reactNativeLoaded and prints its answer; idling the looper runs the work
                // it posted before isReady is read.
                bridge.reactNativeLoaded(args -> print("JS first call reactNativeLoaded answered " + Arrays.toString(args)));
                shadowOf(Looper.getMainLooper()).idle();
                print("main screen ready: " + ((LaunchFragment) launch).isReady());
            }
            // Reports a connected network change and idles the looper, so it is delivered before
            // the servers close.
            react.sendNetworkChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
