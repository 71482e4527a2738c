package plugin;

import com.facebook.react.bridge.Callback;

import java.io.IOException;

import bridge.SsdpBoxInfoList;
import tasks.Ssdp;

/**
 * Scans the LAN for routers that run the plug-in: an SSDP search for the plug-in's service type.
 * run() blocks its caller for the search window and answers the callback on that thread.
 */
public class PluginScanTask implements Runnable {
    private static final String PLUGIN_SERVICE = "urn:schemas-melviza-com:service:RouterPlugin:1";
    private final Callback callback;

    public PluginScanTask(Callback callback) {
        this.callback = callback;
    }

    /** Answers (0, {"boxes":[...]}) with the routers found, possibly none, or (1, why) on failure. */
    @Override
    public void run() {
        try {
            SsdpBoxInfoList found = new SsdpBoxInfoList();
            found.boxes = Ssdp.search(PLUGIN_SERVICE);
            callback.invoke(0, found.toJson());
        } catch (IOException e) {
            callback.invoke(1, "plugin scan failed: " + e.getMessage());
        }
    }
}
