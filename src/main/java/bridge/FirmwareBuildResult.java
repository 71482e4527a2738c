/*
 * toJson writes buildNo under the key "build_no", and Gson leaves the key out when buildNo is
 * null.
 */
package bridge;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FirmwareBuildResult {
    @SerializedName("build_no") public String buildNo;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
