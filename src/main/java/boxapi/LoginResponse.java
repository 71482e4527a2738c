package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The router's answer to a password login: code 0 when it took the password. */
public class LoginResponse {
    @SerializedName("code") @Expose public int code;
    @SerializedName("msg") @Expose public String msg;

    @Override
    public String toString() {
        return "LoginResponse{code=" + code + ", msg=" + msg + "}";
    }
}
