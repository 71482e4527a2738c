package tasks;

import android.text.TextUtils;

import java.io.IOException;

/**
 * Searches the LAN for routers over SSDP on a thread of its own. The memo, when given, is the
 * search target (ST) instead of the routers' device type.
 */
public class SsdpSearchTask {
    private final String searchTarget;

    public SsdpSearchTask() {
        this(null);
    }

    public SsdpSearchTask(String memo) {
        searchTarget = TextUtils.isEmpty(memo) ? Ssdp.ROUTERS : memo;
    }

    /** Answers the listener on the search thread: the devices found, or 1 if the search failed. */
    public void execute(SsdpSearchListener listener) {
        new Thread(() -> {
            try {
                listener.onResult(Ssdp.search(searchTarget));
            } catch (IOException e) {
                listener.onError(1, "ssdp search failed: " + e.getMessage());
            }
        }, "ssdp-search").start();
    }
}
