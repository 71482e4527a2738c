/*
 * GETs the cloud API's version info as VersionInfo and bridges ApiRequest's callbacks to the
 * listener.ResponseListener interface that callers pass in.
 */
package request;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import api.ErrorResponse;
import api.VersionInfo;
import app.urls.ApiUrls;
import listener.ResponseListener;
import network.ApiRequest;

public class VersionRequest extends ApiRequest<VersionInfo> {
    public VersionRequest(ResponseListener<VersionInfo> listener) {
        // An inline adapter maps the callbacks one to one: network errors go to onErrorResponse,
        // ApiRequest's refusals to onInvalidResponse, and parsed replies to onResponse.
        super(Request.Method.GET, ApiUrls.CloudApi.getVersionUrl(), null, VersionInfo.class,
                new callbacks.ResponseListener<VersionInfo>() {
                    @Override
                    public void onNetworkError(@NonNull VolleyError error) {
                        listener.onErrorResponse(error);
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse error) {
                        listener.onInvalidResponse(error);
                    }

                    @Override
                    public void onSuccess(@NonNull VersionInfo response) {
                        listener.onResponse(response);
                    }
                });
    }
}
