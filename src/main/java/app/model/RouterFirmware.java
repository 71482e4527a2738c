/*
 * Reports a router's serial number, SSID, 5G SSID, firmware type, version code and name, and the
 * need_update flag with its update version code, all read from JSON. The object is valid when the
 * serial number and SSID are non-empty.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class RouterFirmware implements Validatable{
    @SerializedName("sn") @Expose public String serialNumber;
    @SerializedName("SSID") @Expose public String ssid;
    /**
     * isValid does not check the 5G SSID, so ssid5g may be null on a valid object.
     */
    @SerializedName("SSID_5G") @Expose public String ssid5g;
    @SerializedName("firmware_type") @Expose public String firmwareType;
    /**
     * The current version code is a long while updateVersionCode is an int, so comparing the two
     * widens the int.
     */
    @SerializedName("firmware_version_code") @Expose public long firmwareVersionCode;

    @SerializedName("firmware_version_name") @Expose public String firmwareVersionName;

    @SerializedName("need_update") @Expose public boolean needUpdate;
    @SerializedName("update_version_code") @Expose public int updateVersionCode;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(serialNumber, ssid);
    }

    public long getFirmwareVersionCode(){
        return firmwareVersionCode;
    }
}
