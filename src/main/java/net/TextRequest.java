package net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import support.HttpHeader;

/**
 * A request whose body and reply are text: an HTTP method, a URL, headers and a body. Whatever
 * status the server answers with arrives with its body; only a failure to get an answer is an error.
 */
public abstract class TextRequest extends Request<TextRequest.Reply> {
    private final HttpHeader[] headers;
    private final String body;

    /** A status and a body. */
    public static final class Reply {
        public final int status;
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    protected TextRequest(int method, String url, HttpHeader[] headers, String body) {
        super(method, url, null);
        this.headers = headers == null ? new HttpHeader[0] : headers;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        for (HttpHeader header : headers) map.put(header.name, header.value);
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
    protected Response<Reply> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new Reply(response.statusCode, new String(response.data, StandardCharsets.UTF_8)),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            deliverResponse(new Reply(error.networkResponse.statusCode,
                    new String(error.networkResponse.data, StandardCharsets.UTF_8)));
        } else {
            onFailure(error);
        }
    }

    /** No answer came. */
    protected abstract void onFailure(VolleyError error);
}
