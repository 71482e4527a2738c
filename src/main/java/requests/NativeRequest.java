package requests;

import com.android.volley.VolleyError;

import api.ErrorResponse;
import api.StringResponse;
import net.TextRequest;
import network.ResponseListener;
import support.HttpHeader;

/** A request the JS side sends to any URL; a 2xx answer is its text, any other a refusal. */
public class NativeRequest extends TextRequest {
    private final ResponseListener<StringResponse> listener;

    public NativeRequest(int method, String url, HttpHeader[] headers, String body,
            ResponseListener<StringResponse> listener) {
        super(method, url, headers, body);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Reply reply) {
        if (reply.status / 100 == 2) {
            listener.onSuccess(new StringResponse(reply.body));
        } else {
            listener.onFailure(new ErrorResponse(String.valueOf(reply.status), reply.body));
        }
    }

    @Override
    protected void onFailure(VolleyError error) {
        listener.onError(error);
    }
}
