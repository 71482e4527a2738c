/*
 * A GET to the router's repeater-status URL at boxIp; the reply is read as an ApiResponse wrapping
 * RepeaterStatusResponse and handed to the listener.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.RepeaterStatusResponse;
import listener.ApiListener;

public class RepeaterStatusRequest extends RouterRequest<ApiResponse<RepeaterStatusResponse>> {
    public RepeaterStatusRequest(String boxIp, ApiListener<ApiResponse<RepeaterStatusResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getRepeaterStatusUrl(boxIp), null, envelope(RepeaterStatusResponse.class), listener);
    }
}
