/*
 * A GET to the router's firmware URL at boxIp; the reply is read as an ApiResponse wrapping
 * BoxSettingsResponse and handed to the listener.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.BoxSettingsResponse;
import listener.ApiListener;

public class BoxSettingsRequest extends RouterRequest<ApiResponse<BoxSettingsResponse>> {
    public BoxSettingsRequest(String boxIp, ApiListener<ApiResponse<BoxSettingsResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getFirmwareUrl(boxIp), null, envelope(BoxSettingsResponse.class), listener);
    }
}
