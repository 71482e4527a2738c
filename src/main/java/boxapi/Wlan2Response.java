/*
 * Gson fills these from the reply's "ssid", "password" and "encryption" fields, and any field the
 * reply lacks stays null.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One Wi-Fi band of the router. */
public class Wlan2Response {
    @SerializedName("ssid") @Expose public String ssid;
    @SerializedName("password") @Expose public String password;
    @SerializedName("encryption") @Expose public String encryption;
}
