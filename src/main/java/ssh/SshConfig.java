/*
 * Turns a React Native map into the fixed settings for one SSH login. fromMap is the only way to
 * build one, since the constructor is private.
 */
package ssh;

import com.facebook.react.bridge.ReadableMap;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.NetworkInfo2;

/** Where and as whom sshExecute logs in: host (default the Wi-Fi gateway), port, username, password, timeout (ms). */
public class SshConfig {
    public final String host;
    public final int port;
    public final String username;
    public final String password;
    public final int timeout;

    private SshConfig(String host, int port, String username, String password, int timeout) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.timeout = timeout;
    }

    public static SshConfig fromMap(ReadableMap map) {
        String host = string(map, "host");
        // When the map has no host key, the Wi-Fi gateway's address is used, so a page can reach
        // the router without naming it.
        if (host == null) {
            host = NetworkInfo2.getGateway(GUApplication.getInstance().getApplicationContext());
        }
        return new SshConfig(host, number(map, "port", 22), string(map, "username"),
                string(map, "password"), number(map, "timeout", 10000));
    }

    private static String string(ReadableMap map, String key) {
        return map.hasKey(key) ? map.getString(key) : null;
    }

    private static int number(ReadableMap map, String key, int fallback) {
        // A key that is absent or null takes the fallback: port 22 and a 10000 ms timeout when the
        // map gives neither.
        return map.hasKey(key) && !map.isNull(key) ? map.getInt(key) : fallback;
    }
}
