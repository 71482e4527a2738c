package g4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;

/** The cloud API's feedback token and how long it lasts (ms). */
public class TokenResponse implements Validatable {
    @SerializedName("token") @Expose public String token;
    @SerializedName("expires_in") @Expose public long expiresIn;

    @Override
    public boolean isValid() {
        return token != null && !token.isEmpty();
    }
}
