/*
 * A GET to the router's WAN URL at boxIp; the reply is read as an ApiResponse wrapping
 * WanTypeResponse.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.WanTypeResponse;
import listener.ApiListener;

public class WanTypeRequest extends RouterRequest<ApiResponse<WanTypeResponse>> {
    public WanTypeRequest(String boxIp, ApiListener<ApiResponse<WanTypeResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getWanUrl(boxIp), null, envelope(WanTypeResponse.class), listener);
    }
}
