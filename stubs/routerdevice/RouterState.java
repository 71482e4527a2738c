/*
 * Stand-in for the router (a device that is not here): the state that its HTTP API, its SSH
 * shell and its discovery replies answer from. Tests and the start command set it up.
 */
package routerdevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterState {
    public volatile String sn = "GU2024A1B2C3";
    public volatile String mac = "9C:53:22:4D:7E:15";
    public volatile String model = "GU-R1";
    public volatile String vendor = "gearup";
    public volatile String firmwareType = "gu-r1";
    public volatile String versionName = "1.0.0";
    public volatile int versionCode = 100;
    public volatile String wlanSsid = "GU-2G";
    public volatile String wlanPassword = "12345678";
    public volatile String wlanEncryption = "psk2";
    public volatile String wlan0Ssid = "GU-5G";
    public volatile String wlan0Password = "12345678";
    public volatile String wlan0Encryption = "psk2";
    public volatile String wanType = "dhcp";
    public volatile String ledType = "on";
    public volatile int repeaterStatus = 0;
    /** The version of the plug-in running on the router; null while none is installed. */
    public volatile String pluginVersion;
    /** The SSH login (user root). */
    public volatile String sshPassword = "admin";
    /** What `nvram show` prints, one name=value a line. */
    public final Map<String, String> nvram = new ConcurrentHashMap<>();
    /** A web password the user set instead of the one derived from MAC and SN; null for none. */
    public volatile String changedPassword;
    /** Set by a password login over HTTP; the router's API is bound to the logged-in client. */
    public volatile boolean loggedIn;

    public RouterState() {
        nvram.put("buildno", "386");
        nvram.put("productid", model);
    }

    /** The web login password: the user's, else the one derived from MAC and serial number. */
    public String webPassword() {
        if (changedPassword != null) return changedPassword;
        String m = mac.replace(":", "");
        if (m.length() < 6 || sn.length() < 6) return "";
        m = m.substring(m.length() - 6);
        String s = sn.substring(sn.length() - 6);
        StringBuilder password = new StringBuilder("GU");
        for (int i = 0; i < 6; i++) {
            int sum = Character.digit(m.charAt(i), 16) + Character.digit(s.charAt(i), 16) + 5;
            password.append(Character.forDigit(sum % 16, 16));
        }
        return password.toString();
    }
}
