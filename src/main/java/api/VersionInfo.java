/*
 * Describes the newest app release as Gson reads it from the cloud, with its channels, token, name
 * and message.
 */
package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.ChannelConfig;
import support.Validatable;

/** The latest app version, and the stores (channels) that offer it. */
public class VersionInfo implements Validatable {
    @SerializedName("token") @Expose public String token;
    @SerializedName("channels") @Expose public List<ChannelConfig> channels;
    @SerializedName("latest_version_code") @Expose public int latestVersionCode;
    @SerializedName("version_name") @Expose public String versionName;
    @SerializedName("message") @Expose public String message;

    /**
     * A reply without latest_version_code parses it as 0 and is rejected, as is any code below 1.
     */
    @Override
    public boolean isValid() {
        return latestVersionCode > 0;
    }
}
