package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.SnResponse;
import listener.ApiListener;

/** Reads the router's serial number, the first step of logging in to it. */
public class LoginRequest extends RouterRequest<ApiResponse<SnResponse>> {
    public LoginRequest(String boxIp, ApiListener<ApiResponse<SnResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getSnUrl(boxIp), null, envelope(SnResponse.class), listener);
    }
}
