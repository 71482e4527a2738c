/*
 * Pairs a channel name with its intent strings read from JSON. Validation requires a non-empty
 * channel, and the intents array must pass StringUtils.allNotEmpty.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class ChannelConfig implements Validatable{
    @SerializedName("channel") @Expose public String channel;
    @SerializedName("intents") @Expose public String[] intents;

    @Override
    public boolean isValid() {
        // A missing intents array is replaced by an empty one before the check, so validating can
        // change the object and allNotEmpty is not handed null.
        if (intents == null) intents = new String[]{};
        return StringUtils.isNotEmpty(channel) && StringUtils.allNotEmpty(intents);
    }
}
