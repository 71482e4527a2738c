/*
 * Gson reads the router's JSON "mac" field into mac, and isValid judges the reply by that field
 * alone through StringUtils.isNotEmpty.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class MacResponse implements Validatable {
    @SerializedName("mac") @Expose public String mac;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(mac);
    }
}
