/*
 * Stand-in for the maker's network library, which no open registry serves: the HTTP stack of the
 * request queue, on Volley's HurlStack, sending each request where NetworkClient says.
 */
package C5;

import com.android.volley.toolbox.HurlStack;

import x5.NetworkClient;

public class DefaultRequestHandler extends HurlStack {
    public DefaultRequestHandler() {
        super(NetworkClient::rewrite);
    }
}
