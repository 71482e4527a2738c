/*
 * POSTs the user and password as a JSON object to the router's login URL and reads a bare
 * LoginResponse, not an ApiResponse envelope.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import app.urls.ApiUrls;
import boxapi.LoginResponse;
import listener.ApiListener;

/** Logs in to the router with its web password. */
public class PasswordLoginRequest extends RouterRequest<LoginResponse> {
    public PasswordLoginRequest(String boxIp, String user, String password,
            ApiListener<LoginResponse> listener) {
        super(Method.POST, ApiUrls.RouterApi.getLoginUrl(boxIp), credentials(user, password),
                LoginResponse.class, listener);
    }

    /**
     * GsonRequest serializes this map once at construction into a JSON object with the fields user
     * and password.
     */
    private static Map<String, String> credentials(String user, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("user", user);
        body.put("password", password);
        return body;
    }
}
