/*
 * Runs the discovery tasks against the router's HTTP server and its SSDP responder and checks what
 * each task reports. The tasks are the gateway's device description, the vendor-specific device
 * info, the list of boxes whose API answers, and the plugin scan. Listener callbacks are bridged
 * to CompletableFutures, and most errors complete the future exceptionally so that they surface
 * from get. In asusListener, an error code is instead a normal result. Tests change the shared
 * RouterState between runs to switch the router's vendor, model or plugin version.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import bridge.AsusDeviceInfo;
import bridge.ReachableBoxList;
import bridge.RouterDeviceInfo;
import plugin.PluginScanTask;
import routerdevice.RouterDevice;
import routerdevice.RouterDiscovery;
import routerdevice.RouterState;

/**
 * The discovery tasks against the router stand-in on 127.0.0.1: SSDP searches go there (the
 * ssdp_address setting) and the Wi-Fi gateway is 127.0.0.1. Listeners answer on the tasks' own
 * threads, so each answer is awaited for at most 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * One state is shared by the HTTP server and, through it, the SSDP responder; tests change its
     * fields between task runs.
     */
    private final RouterState state = new RouterState();
    private RouterDevice device;
    private RouterDiscovery discovery;

    @Before
    public void startRouter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the setting is in place before any task reads it.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit()
                .putString("ssdp_address", "127.0.0.1").commit();
        DhcpInfo dhcp = new DhcpInfo();
        // The same gateway value that the other tests mark as 127.0.0.1.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        device = RouterDevice.start(state, 80);
        discovery = RouterDiscovery.start(device);
    }

    @After
    public void stopRouter() {
        // device is null after a test has closed it itself, hence the check; discovery is closed
        // without one.
        discovery.close();
        if (device != null) device.close();
    }

    private static <T> T await(CompletableFuture<T> answer) throws Exception {
        // get throws a TimeoutException after 10 s, and an ExecutionException wrapping the
        // AssertionError when a listener reported an error.
        return answer.get(10, TimeUnit.SECONDS);
    }

    /**
     * Turns a listener's error into a failure that shows both its code and its message.
     */
    private static AssertionError failure(int code, String message) {
        return new AssertionError("error " + code + ": " + message);
    }

    @Test
    public void routerDeviceInfoIsTheGatewaysDescription() throws Exception {
        CompletableFuture<RouterDeviceInfo> answer = new CompletableFuture<>();
        new RouterDeviceInfoTask().execute(new RouterDeviceInfoListener() {
            @Override public void onError(int code, String message) {
                answer.completeExceptionally(failure(code, message));
            }

            @Override public void onResult(RouterDeviceInfo result) { answer.complete(result); }
        });
        JsonObject info = JsonParser.parseString(await(answer).toJson()).getAsJsonObject();
        assertEquals("127.0.0.1", info.get("ip").getAsString());
        assertEquals(state.vendor, info.get("vendor").getAsString());
        assertEquals(state.model, info.get("model").getAsString());
        assertEquals(state.sn, info.get("sn").getAsString());
    }

    @Test
    public void asusDeviceInfoAnswersOnlyForAnAsusRouter() throws Exception {
        CompletableFuture<Object> notAsus = new CompletableFuture<>();
        new AsusDeviceInfoTask().execute(asusListener(notAsus));
        // With the router state's vendor left as it is, the task answers an error with code 3
        // instead of device info.
        assertEquals(3, await(notAsus));

        // Setting this vendor string makes the router a match, and the model then comes back in
        // the device info's JSON.
        state.vendor = "ASUSTeK Computer Inc.";
        state.model = "RT-T1";
        CompletableFuture<Object> asus = new CompletableFuture<>();
        new AsusDeviceInfoTask().execute(asusListener(asus));
        JsonObject info = JsonParser.parseString(((AsusDeviceInfo) await(asus)).toJson())
                .getAsJsonObject();
        assertEquals("RT-T1", info.get("model").getAsString());
    }

    /** Completes with the result, or with the error code. */
    private static AsusDeviceInfoListener asusListener(CompletableFuture<Object> answer) {
        return new AsusDeviceInfoListener() {
            @Override public void onResult(@NonNull AsusDeviceInfo result) { answer.complete(result); }

            // The error code completes the future normally, so the test can assert on its value.
            @Override public void onError(int code, String message) { answer.complete(code); }
        };
    }

    @Test
    public void reachableBoxesAreThoseWhoseApiAnswers() throws Exception {
        // One reachable box, identified by the router's serial number.
        assertEquals(List.of(state.sn), reachableSns());
        device.close(); // SSDP still answers, the HTTP API no longer does
        // Set to null so that stopRouter does not close the device a second time.
        device = null;
        assertEquals(List.of(), reachableSns());
    }

    private static List<String> reachableSns() throws Exception {
        CompletableFuture<ReachableBoxList> answer = new CompletableFuture<>();
        new ReachableBoxTask().execute(new ReachableBoxListener() {
            @Override public void onError(int code, String message) {
                answer.completeExceptionally(failure(code, message));
            }

            @Override public void onResult(ReachableBoxList result) { answer.complete(result); }
        });
        // Only the serial numbers are compared, in the order the list holds them.
        return await(answer).boxes.stream().map(box -> box.sn).toList();
    }

    @Test
    public void pluginScanFindsTheRouterOnlyWhileThePluginRuns() throws Exception {
        // With no pluginVersion set on the router state, the scan finds no box.
        assertEquals(0, pluginScan().size());
        state.pluginVersion = "1.4.2";
        JsonArray boxes = pluginScan();
        assertEquals(1, boxes.size());
        JsonObject box = boxes.get(0).getAsJsonObject();
        assertEquals(state.sn, box.get("sn").getAsString());
        // The box's server field ends with a slash followed by the plugin version.
        assertTrue(box.get("server").getAsString().endsWith("/1.4.2"));
    }

    /**
     * run() executes the scan on this thread and hands back an argument array: index 0 is a status
     * that must be 0, and index 1 is a JSON string whose "boxes" array is returned.
     */
    private static JsonArray pluginScan() {
        Object[][] answer = new Object[1][];
        new PluginScanTask(args -> answer[0] = args).run();
        assertEquals(0, answer[0][0]);
        return JsonParser.parseString((String) answer[0][1]).getAsJsonObject().getAsJsonArray("boxes");
    }
}
