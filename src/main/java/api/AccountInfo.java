package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.AnalyticsConfig;
import app.model.HostEntry;
import app.model.PromotionBanner;
import support.Validatable;
import util.StringUtils;

/** The app's config from the cloud API. */
public class AccountInfo implements Validatable {
    @SerializedName("host_entries") @Expose public List<HostEntry> hostEntries;
    @SerializedName("analytics_config") @Expose public AnalyticsConfig analyticsConfig;
    /** The account page (where an account is deleted, say). */
    @SerializedName("account_page") @Expose public Page accountPage;
    @SerializedName("splash_banner") @Expose public PromotionBanner splashBanner;
    /** Shows the app in grey, for days of mourning. */
    @SerializedName("grayscale") @Expose public boolean grayscale;

    public static class Page {
        @SerializedName("url") @Expose public String url;
    }

    @Override
    public boolean isValid() {
        hostEntries = StringUtils.removeInvalid(hostEntries, "invalid host entry:");
        return true;
    }
}
