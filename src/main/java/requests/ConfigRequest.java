/*
 * A bodyless GET to the cloud config URL, with the reply read as AccountInfo; ApiRequest adds the
 * session header when one exists.
 */
package requests;

import com.android.volley.Request;

import api.AccountInfo;
import app.urls.ApiUrls;
import callbacks.ResponseListener;
import network.ApiRequest;

public class ConfigRequest extends ApiRequest<AccountInfo> {
    public ConfigRequest(ResponseListener<AccountInfo> listener) {
        super(Request.Method.GET, ApiUrls.CloudApi.getConfigUrl(), null, AccountInfo.class, listener);
    }
}
