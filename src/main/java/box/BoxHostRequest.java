/*
 * Sends a request from the JS side to the router at ip, then hands the reply's status and body to
 * the listener as a BoxResponse, or the Volley error on failure.
 */
package box;

import com.android.volley.VolleyError;

import app.urls.ApiUrls;
import hardware.BoxResponse;
import net.TextRequest;
import network.BoxResponseListener;
import request.RouterRequest;
import support.HttpHeader;

/** A request the JS side sends to the router: its method, API path, headers and body. */
public class BoxHostRequest extends TextRequest {
    private final BoxResponseListener<BoxResponse> listener;

    public BoxHostRequest(String ip, int method, String path, HttpHeader[] headers, String body,
            BoxResponseListener<BoxResponse> listener) {
        super(method, ApiUrls.RouterApi.buildUrl(ip, path), headers, body);
        this.listener = listener;
        // Tagged with RouterRequest.TAG so that Volley can cancel it together with the other
        // router requests.
        setTag(RouterRequest.TAG);
    }

    @Override
    protected void deliverResponse(Reply reply) {
        listener.onSuccess(new BoxResponse(reply.status, reply.body));
    }

    @Override
    protected void onFailure(VolleyError error) {
        listener.onError(error);
    }
}
