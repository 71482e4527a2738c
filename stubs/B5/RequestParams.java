/*
 * Stand-in for the maker's network library, which no open registry serves: the settings that
 * NetworkClient.execute takes.
 */
package B5;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {
    public final int timeoutMs;
    /** Where requests for the pinned hosts go instead, as scheme://host[:port]; null or empty for none. */
    public final String serverUrl;
    /** Host name to the addresses it is pinned to. */
    public final Map<String, List<String>> dns;

    public RequestParams(int timeoutMs, Object unused, String serverUrl,
            Map<String, List<String>> dns, Object unused2) {
        this.timeoutMs = timeoutMs;
        this.serverUrl = serverUrl;
        this.dns = dns == null ? Collections.emptyMap() : dns;
    }
}
