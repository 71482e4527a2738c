package tasks;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import bridge.ReachableBoxList;
import bridge.SsdpBoxInfo;

/**
 * Finds the routers that can be talked to: an SSDP search for routers, then a TCP connect to each
 * one's HTTP API (port 80, as the router API's host URLs have it).
 */
public class ReachableBoxTask {
    private static final int API_PORT = 80;
    private static final int CONNECT_TIMEOUT_MS = 2000;

    /** Answers the listener on the task's thread: the reachable routers, or 1 if the search failed. */
    public void execute(ReachableBoxListener listener) {
        new Thread(() -> {
            List<SsdpBoxInfo> reachable = new ArrayList<>();
            try {
                for (SsdpBoxInfo box : Ssdp.search(Ssdp.ROUTERS)) {
                    if (answers(box.ip)) reachable.add(box);
                }
            } catch (IOException e) {
                listener.onError(1, "ssdp search failed: " + e.getMessage());
                return;
            }
            listener.onResult(new ReachableBoxList(reachable));
        }, "reachable-box").start();
    }

    private static boolean answers(String ip) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, API_PORT), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
