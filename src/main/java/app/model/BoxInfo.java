/*
 * Describes one box read from JSON: its serial number, current version, firmware type and
 * timestamp. It counts as valid only when the serial number is non-empty.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class BoxInfo implements Validatable{
    @SerializedName("sn") @Expose public String serialNumber;
    @SerializedName("current_version") @Expose public long currentVersion;
    /**
     * Starts as an empty string rather than null, so a JSON object without this key still yields a
     * non-null firmwareType.
     */
    @SerializedName("firmware_type") @Expose public String firmwareType = "";
    @SerializedName("ts") @Expose public long timestamp;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(serialNumber);
    }
}
