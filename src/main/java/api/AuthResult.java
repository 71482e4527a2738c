package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.UserInfo2;
import support.Validatable;
import util.StringUtils;

/** The reply to auth: the app's session and, when one is signed in, its user. */
public class AuthResult implements Validatable {
    @SerializedName("auth_data") @Expose public AuthData authData;
    @SerializedName("user_info") @Expose public UserInfo2 userInfo;

    @Override
    public boolean isValid() {
        return authData != null && StringUtils.isNotEmpty(authData.sessionId);
    }

    public static class AuthData {
        @SerializedName("session_id") @Expose public String sessionId;
    }
}
