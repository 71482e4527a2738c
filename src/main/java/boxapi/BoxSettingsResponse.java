/*
 * Gson fills the firmware type, version name and version code from the router's reply; a missing
 * code reads as 0.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The router's firmware. */
public class BoxSettingsResponse {
    @SerializedName("firmware_type") @Expose public String firmwareType;
    @SerializedName("version_name") @Expose public String versionName;
    @SerializedName("version_code") @Expose public int versionCode;
}
