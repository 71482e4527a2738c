/*
 * Builds a GET request with no body for the cloud's account-info URL; the reply is parsed into
 * UserInfoResponse and reaches the listener through adapt.
 */
package requests;

import com.android.volley.Request;

import app.urls.ApiUrls;
import discount2.UserInfoResponse;
import network.ApiRequest;
import network.ResponseListener;

/** The signed-in user's account info. */
public class UserInfoRequest extends ApiRequest<UserInfoResponse> {
    public UserInfoRequest(ResponseListener<UserInfoResponse> listener) {
        super(Request.Method.GET, ApiUrls.CloudApi.getAccountInfoUrl(), null, UserInfoResponse.class,
                adapt(listener));
    }
}
