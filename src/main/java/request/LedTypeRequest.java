/*
 * A GET to the router's LED URL at boxIp; the reply is read as an ApiResponse wrapping
 * LedTypeResponse.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.LedTypeResponse;
import listener.ApiListener;

public class LedTypeRequest extends RouterRequest<ApiResponse<LedTypeResponse>> {
    public LedTypeRequest(String boxIp, ApiListener<ApiResponse<LedTypeResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getLedUrl(boxIp), null, envelope(LedTypeResponse.class), listener);
    }
}
