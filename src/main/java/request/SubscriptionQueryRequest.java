package request;

import com.android.volley.Request;

import java.util.Collections;

import app.urls.ApiUrls;
import network.ApiRequest;
import network.ResponseListener;
import response.SubscriptionQueryResult;

/**
 * Asks the cloud for the subscription discount to offer. universalOnly (the caller's "queryGp",
 * set where Play is not used) asks for the universal payment's discount only.
 */
public class SubscriptionQueryRequest extends ApiRequest<SubscriptionQueryResult> {
    public SubscriptionQueryRequest(boolean universalOnly, ResponseListener<SubscriptionQueryResult> listener) {
        super(Request.Method.POST, ApiUrls.CloudApi.getDiscountDialogUrl(),
                Collections.singletonMap("universal_only", universalOnly),
                SubscriptionQueryResult.class, adapt(listener));
    }
}
