package bridge;

import com.google.gson.Gson;

/** The ASUS router at the Wi-Fi gateway: what the plug-in install needs to know of it. */
public class AsusDeviceInfo {
    public final String ip;
    public final String name;
    public final String model;
    public final String modelNumber;
    public final String sn;

    public AsusDeviceInfo(RouterDeviceInfo router) {
        ip = router.ip;
        name = router.name;
        model = router.model;
        modelNumber = router.modelNumber;
        sn = router.sn;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
