/*
 * POSTs the sign-in fields as one JSON object to the cloud's social login URL and reads a
 * UserInfoResponse. The network.ResponseListener it is given is wrapped through ApiRequest.adapt.
 */
package requests;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.urls.ApiUrls;
import discount2.UserInfoResponse;
import network.ApiRequest;
import network.ResponseListener;

/** Signs in to the cloud account with what a sign-in service (Google, Facebook, VK) gave. */
public class LoginRequest extends ApiRequest<UserInfoResponse> {
    public LoginRequest(String uid, String loginType, String oauthToken, String email, String gdpr,
            String code, String currentAccount, ResponseListener<UserInfoResponse> listener) {
        // body is a static helper because arguments to super can't use the instance before it is
        // constructed.
        super(Request.Method.POST, ApiUrls.CloudApi.getSocialLoginUrl(),
                body(uid, loginType, oauthToken, email, gdpr, code, currentAccount),
                UserInfoResponse.class, adapt(listener));
    }

    /**
     * Each argument becomes a field under its snake_case key. GsonRequest serializes the map once,
     * and HashMap fixes no order for the fields.
     */
    private static Map<String, String> body(String uid, String loginType, String oauthToken,
            String email, String gdpr, String code, String currentAccount) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", uid);
        body.put("login_type", loginType);
        body.put("oauth_token", oauthToken);
        body.put("email", email);
        body.put("gdpr", gdpr);
        body.put("code", code);
        body.put("current_account", currentAccount);
        return body;
    }
}
