/*
 * toJson writes sn under the key "sn", and Gson leaves the key out when sn is null.
 */
package bridge;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class InstallResult {
    @SerializedName("sn") public String sn;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
