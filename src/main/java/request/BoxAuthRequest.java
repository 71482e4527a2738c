/*
 * A GET to the router's WLAN SSID URL at boxIp, picked per is5g; the reply is read as an
 * ApiResponse wrapping BoxIdResponse.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.BoxIdResponse;
import listener.ApiListener;

public class BoxAuthRequest extends RouterRequest<ApiResponse<BoxIdResponse>> {
    public BoxAuthRequest(String boxIp, boolean is5g, ApiListener<ApiResponse<BoxIdResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getWlanSsidUrl(boxIp, is5g), null, envelope(BoxIdResponse.class), listener);
    }
}
