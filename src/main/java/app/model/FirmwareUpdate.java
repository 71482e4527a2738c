/*
 * Carries a firmware update read from JSON: version codes, version name, description, download
 * URL, firmwareSign, encryptMd5 and firmware type. Only three string fields decide validity.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class FirmwareUpdate implements Validatable{

    @SerializedName("version_code") @Expose public int versionCode;
    @SerializedName("min_support_version") @Expose public int minSupportVersion;
    @SerializedName("version_name") @Expose public String versionName;
    @SerializedName("desc") @Expose public String desc;
    @SerializedName("download_url") @Expose public String downloadUrl;
    @SerializedName("firmware_sign") @Expose public String firmwareSign;
    @SerializedName("encrypt_md5") @Expose public String encryptMd5;

    /**
     * 固件类型
     */
    @SerializedName("firmware_type") @Expose public String firmwareType;

    @Override
    public boolean isValid() {
        // Only downloadUrl, encryptMd5 and versionName must be non-empty. The int version codes,
        // desc, firmwareSign and firmwareType can be absent without failing validation.
        if (!StringUtils.allNotEmpty(downloadUrl, encryptMd5, versionName)) return false;
        return true;
    }
}
