/*
 * Stand-in for the maker's network library, which no open registry serves. execute() takes the
 * timeout, the server URL and the host-to-address map; from then on every request of the app's
 * queue and of React Native's HTTP client is sent where rewrite() says.
 */
package x5;

import A5.NetworkCallback;
import B5.RequestParams;

import java.net.URI;
import java.util.List;

public final class NetworkClient {
    private static volatile RequestParams params;
    private static volatile NetworkCallback callback;

    private NetworkClient() {}

    public static void execute(RequestParams requestParams, Object unused, NetworkCallback cb) {
        params = requestParams;
        callback = cb;
        if (cb != null) {
            cb.onInfo("NETWORK", "server url: " + requestParams.serverUrl
                    + ", pinned hosts: " + requestParams.dns.keySet());
        }
    }

    public static RequestParams getParams() {
        return params;
    }

    /**
     * Where a request for url goes: a pinned host goes to the server URL when one is set, else to
     * its first pinned address; any other URL stays as it is.
     */
    public static String rewrite(String url) {
        RequestParams p = params;
        if (p == null || url == null) return url;
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return url;
        }
        List<String> ips = uri.getHost() == null ? null : p.dns.get(uri.getHost());
        if (ips == null) return url;
        String tail = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String target;
        if (p.serverUrl != null && !p.serverUrl.isEmpty()) {
            target = p.serverUrl.replaceAll("/+$", "") + tail;
        } else if (!ips.isEmpty()) {
            target = uri.getScheme() + "://" + ips.get(0)
                    + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + tail;
        } else {
            return url;
        }
        NetworkCallback cb = callback;
        if (cb != null) cb.onLog("NETWORK", url + " -> " + target);
        return target;
    }
}
