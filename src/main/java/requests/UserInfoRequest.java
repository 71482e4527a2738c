package requests;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import api.ErrorResponse;
import app.urls.ApiUrls;
import discount2.UserInfoResponse;
import network.ApiRequest;
import network.ResponseListener;

/** The signed-in user's account info. */
public class UserInfoRequest extends ApiRequest<UserInfoResponse> {
    public UserInfoRequest(ResponseListener<UserInfoResponse> listener) {
        super(Request.Method.GET, ApiUrls.CloudApi.getAccountInfoUrl(), null, UserInfoResponse.class,
                new callbacks.ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onNetworkError(@NonNull VolleyError error) {
                        listener.onError(error);
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse error) {
                        listener.onFailure(error);
                    }

                    @Override
                    public void onSuccess(@NonNull UserInfoResponse response) {
                        listener.onSuccess(response);
                    }
                });
    }
}
