/*
 * POSTs a device_id field to the cloud auth URL and reads an AuthResult. Its
 * callbacks.ResponseListener goes straight to ApiRequest, with no adapt.
 */
package requests;

import com.android.volley.Request;

import java.util.Collections;

import api.AuthResult;
import app.urls.ApiUrls;
import callbacks.ResponseListener;
import com.melviza.router.utils.DeviceInfo;
import network.ApiRequest;

/** Opens (or renews) the app's session with the cloud API. */
public class AuthRequest extends ApiRequest<AuthResult> {
    public AuthRequest(ResponseListener<AuthResult> listener) {
        // The device id is read when the request is built, not when it is sent.
        super(Request.Method.POST, ApiUrls.CloudApi.getAuthUrl(),
                Collections.singletonMap("device_id", DeviceInfo.getDeviceId()),
                AuthResult.class, listener);
    }
}
