package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.JsonCodec;
import support.Validatable;
import util.StringUtils;

/** The signed-in user as the account API returns it. */
public class UserInfo2 implements Validatable {

    @SerializedName("user_id") @Expose public String userId;
    @SerializedName("login_id") @Expose public String loginId;
    @SerializedName("subscription") @Expose public Subscription subscription;

    public String toJson() {
        return new JsonCodec().toJson(this);
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(userId);
    }

    public static class Subscription {
        /** Time left on the subscription; zero or less once it has run out. */
        @SerializedName("remaining_millis") @Expose public long remainingMillis;

        public boolean isActive() {
            return remainingMillis > 0;
        }
    }
}
