package model;

import com.google.gson.annotations.SerializedName;

/** What the JS side's error reporting needs: where to report, the environment and release. */
public class SentryParams {
    @SerializedName("dsn") public final String dsn;
    @SerializedName("environment") public final String environment;
    @SerializedName("release") public final String release;

    public SentryParams(String dsn, String environment, String release) {
        this.dsn = dsn;
        this.environment = environment;
        this.release = release;
    }
}
