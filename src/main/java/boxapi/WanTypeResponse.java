/*
 * Holds the router's "wan_type" string, left null when the reply lacks it.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WanTypeResponse {
    @SerializedName("wan_type") @Expose public String wanType;
}
