package tasks;

import com.melviza.router.utils.AppContextProvider;
import com.melviza.router.utils.NetworkInfo2;

import java.io.IOException;

import bridge.RouterDeviceInfo;
import bridge.SsdpBoxInfo;

/**
 * Reads what the router at the Wi-Fi gateway says of itself: an SSDP search for routers, then the
 * device description of the one that answers from the gateway's address.
 */
public class RouterDeviceInfoTask {

    /**
     * Answers the listener on the task's thread. Errors: 1 when there is no Wi-Fi gateway or the
     * search failed, 2 when the gateway did not answer with a readable description.
     */
    public void execute(RouterDeviceInfoListener listener) {
        String gateway = NetworkInfo2.getGateway(AppContextProvider.getAppContext());
        new Thread(() -> {
            if (gateway.isEmpty()) {
                listener.onError(1, "no wifi gateway");
                return;
            }
            try {
                for (SsdpBoxInfo box : Ssdp.search(Ssdp.ROUTERS)) {
                    if (gateway.equals(box.ip) && box.model != null) {
                        listener.onResult(new RouterDeviceInfo(box));
                        return;
                    }
                }
                listener.onError(2, "the router at " + gateway + " did not answer");
            } catch (IOException e) {
                listener.onError(1, "ssdp search failed: " + e.getMessage());
            }
        }, "router-device-info").start();
    }
}
