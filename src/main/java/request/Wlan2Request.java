/*
 * A GET to the router's WLAN URL at boxIp, picked per is5g; the reply is read as an ApiResponse
 * wrapping Wlan2Response.
 */
package request;

import app.urls.ApiUrls;
import boxapi.ApiResponse;
import boxapi.Wlan2Response;
import listener.ApiListener;

public class Wlan2Request extends RouterRequest<ApiResponse<Wlan2Response>> {
    public Wlan2Request(String boxIp, boolean is5g, ApiListener<ApiResponse<Wlan2Response>> listener) {
        super(Method.GET, ApiUrls.RouterApi.getWlanUrl(boxIp, is5g), null, envelope(Wlan2Response.class), listener);
    }
}
