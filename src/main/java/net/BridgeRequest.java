package net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.urls.ApiUrls;
import com.melviza.router.utils.AccountUtils;
import support.HttpHeader;

/**
 * A request that a web page asks the app to send to the cloud API for it: the path under the app
 * API, the page as referer, its headers and body, and the app's session. Whatever the API
 * answers, refusals included, goes back to the page as the body text.
 */
public class BridgeRequest extends Request<String> {
    private final String referer;
    private final HttpHeader[] headers;
    private final String body;
    private final BridgeCallback<String> callback;

    public BridgeRequest(String method, String path, String referer, HttpHeader[] headers,
            String body, BridgeCallback<String> callback) {
        super(methodOf(method), ApiUrls.CloudApi.buildUrl(path), null);
        this.referer = referer;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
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
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        for (HttpHeader header : headers) map.put(header.name, header.value);
        if (referer != null) map.put("Referer", referer);
        String session = AccountUtils.getSessionId();
        if (session != null) map.put("X-Session-Id", session);
        return map;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            callback.onSuccess(new String(error.networkResponse.data, StandardCharsets.UTF_8));
        } else {
            callback.onError(error);
        }
    }
}
