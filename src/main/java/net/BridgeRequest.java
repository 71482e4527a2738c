package net;

import com.android.volley.VolleyError;

import java.util.Arrays;

import app.urls.ApiUrls;
import com.melviza.router.utils.AccountUtils;
import support.HttpHeader;

/**
 * A request that a web page asks the app to send to the cloud API for it: the path under the app
 * API, the page as referer, its headers and body, and the app's session. Whatever the API
 * answers, refusals included, goes back to the page as the body text.
 */
public class BridgeRequest extends TextRequest {
    private final BridgeCallback<String> callback;

    public BridgeRequest(String method, String path, String referer, HttpHeader[] headers,
            String body, BridgeCallback<String> callback) {
        super(methodOf(method), ApiUrls.CloudApi.buildUrl(path), with(headers, referer), body);
        this.callback = callback;
    }

    private static HttpHeader[] with(HttpHeader[] headers, String referer) {
        HttpHeader[] all = Arrays.copyOf(headers, headers.length + 2);
        all[headers.length] = new HttpHeader("Referer", referer == null ? "" : referer);
        String session = AccountUtils.getSessionId();
        all[headers.length + 1] = new HttpHeader("X-Session-Id", session == null ? "" : session);
        return all;
    }

    private static int methodOf(String method) {
        switch (method == null ? "GET" : method) {
            case "POST": return Method.POST;
            case "PUT": return Method.PUT;
            case "PATCH": return Method.PATCH;
            case "DELETE": return Method.DELETE;
            case "HEAD": return Method.HEAD;
            case "OPTIONS": return Method.OPTIONS;
            case "TRACE": return Method.TRACE;
            default: return Method.GET;
        }
    }

    @Override
    protected void deliverResponse(Reply reply) {
        callback.onSuccess(reply.body);
    }

    @Override
    protected void onFailure(VolleyError error) {
        callback.onError(error);
    }
}
