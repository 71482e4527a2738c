package server;

import com.android.volley.Request;

import app.model.BoxList;
import app.urls.ApiUrls;
import network.ApiRequest;
import network.ResponseListener;
import upgrade.FirmwareCheckResponse;

/** Asks the cloud which firmware the routers in the list should run. */
public class BoxListRequest extends ApiRequest<FirmwareCheckResponse> {
    public BoxListRequest(BoxList boxList, ResponseListener<FirmwareCheckResponse> listener) {
        super(Request.Method.POST, ApiUrls.CloudApi.getCheckFirmwareUrl(), boxList,
                FirmwareCheckResponse.class, adapt(listener));
        setTag("box_request");
    }
}
