package bridge;

import com.google.gson.Gson;

/** The router at the Wi-Fi gateway, as its UPnP device description names it. */
public class RouterDeviceInfo {
    public final String ip;
    public final String name;
    public final String vendor;
    public final String model;
    public final String modelNumber;
    public final String sn;

    public RouterDeviceInfo(SsdpBoxInfo router) {
        ip = router.ip;
        name = router.name;
        vendor = router.vendor;
        model = router.model;
        modelNumber = router.modelNumber;
        sn = router.sn;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
