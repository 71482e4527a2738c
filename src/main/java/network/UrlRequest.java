/*
 * Sends a JS-side call as a text request, with any params appended to the URL's query. It reduces
 * the TextRequest outcome to a BridgeCallback: a 2xx body succeeds, and other statuses and network
 * failures become errors.
 */
package network;

import android.net.Uri;

import com.android.volley.VolleyError;

import java.util.Map;

import net.BridgeCallback;
import net.TextRequest;
import support.HttpHeader;

/** A request the JS side sends to a URL with query parameters; a 2xx answer is its text, any other an error. */
public class UrlRequest extends TextRequest {
    private final BridgeCallback<String> callback;

    public UrlRequest(int method, String url, HttpHeader[] headers, String body, Map<?, ?> params,
            BridgeCallback<String> callback) {
        super(method, withParams(url, params), headers, body);
        this.callback = callback;
    }

    private static String withParams(String url, Map<?, ?> params) {
        if (params == null) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Keys and values go through String.valueOf, so a null becomes the text "null". Query
        // parameters already in the URL are kept, and the new ones are appended after them.
        params.forEach((k, v) -> builder.appendQueryParameter(String.valueOf(k), String.valueOf(v)));
        return builder.build().toString();
    }

    @Override
    protected void deliverResponse(Reply reply) {
        if (reply.status / 100 == 2) {
            callback.onSuccess(reply.body);
        } else {
            // A non-2xx status carries no network failure, so its status and body are packed into
            // the error's message instead.
            callback.onError(new VolleyError("HTTP " + reply.status + ": " + reply.body));
        }
    }

    @Override
    protected void onFailure(VolleyError error) {
        callback.onError(error);
    }
}
