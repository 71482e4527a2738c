/*
 * Gson reads the router's JSON "sn" field into sn, and isValid judges the reply by that field
 * alone through StringUtils.isNotEmpty.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class SnResponse implements Validatable {
    @SerializedName("sn") @Expose public String sn;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(sn);
    }
}
