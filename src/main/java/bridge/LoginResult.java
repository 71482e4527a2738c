package bridge;

import com.google.gson.annotations.SerializedName;

import app.model.UserInfo2;

/** The answer to a login from the JS side: the signed-in user. */
public class LoginResult {
    @SerializedName("user") public UserInfo2 user;
}
