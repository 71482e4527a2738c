package tasks;

import java.util.Locale;

import bridge.AsusDeviceInfo;
import bridge.RouterDeviceInfo;

/** Reads the router at the Wi-Fi gateway as RouterDeviceInfoTask does, and wants it an ASUS. */
public class AsusDeviceInfoTask {

    /**
     * Answers the listener on the task's thread, with RouterDeviceInfoTask's errors, and 3 when the
     * router's manufacturer is not ASUS.
     */
    public void execute(AsusDeviceInfoListener listener) {
        new RouterDeviceInfoTask().execute(new RouterDeviceInfoListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onResult(RouterDeviceInfo result) {
                if (result.vendor != null && result.vendor.toLowerCase(Locale.ROOT).contains("asus")) {
                    listener.onResult(new AsusDeviceInfo(result));
                } else {
                    listener.onError(3, "not an ASUS router: " + result.vendor);
                }
            }
        });
    }
}
