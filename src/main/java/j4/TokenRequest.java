package j4;

import com.android.volley.Request;

import app.urls.ApiUrls;
import g4.TokenResponse;
import network.ApiRequest;
import network.ResponseListener;

/** Asks the cloud API for a token that the feedback SDK sends with each feedback. */
public class TokenRequest extends ApiRequest<TokenResponse> {
    public TokenRequest(ResponseListener<TokenResponse> listener) {
        super(Request.Method.POST, ApiUrls.CloudApi.getFeedbackTokenUrl(), null, TokenResponse.class,
                adapt(listener));
    }
}
