/*
 * Holds analytics switches that Gson reads from JSON under the keys named in the annotations.
 * Fields missing from the JSON keep the defaults set here, and validation always passes.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;

public class AnalyticsConfig implements Validatable{
    @SerializedName("membership") @Expose public boolean membership = false;

    @SerializedName("enable_nie_sentry_android") @Expose
    public boolean enableNieSentryAndroid = false;

    @SerializedName("new_sentry_sample_rate") @Expose
    public double newSentrySampleRate = 1d;

    @SerializedName("disable_sensorsdata") @Expose public boolean disableSensorsdata = false;

    @Override
    public boolean isValid() {
        return true;
    }
}
