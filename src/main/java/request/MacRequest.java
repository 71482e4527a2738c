/*
 * A GET to the router's MAC URL at boxIp; the reply is read as an ApiResponse wrapping
 * MacResponse.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.MacResponse;
import listener.ApiListener;

public class MacRequest extends RouterRequest<ApiResponse<MacResponse>> {
    public MacRequest(String boxIp, ApiListener<ApiResponse<MacResponse>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getMacUrl(boxIp), null, envelope(MacResponse.class), listener);
    }
}
