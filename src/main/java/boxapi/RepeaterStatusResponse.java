/*
 * Holds the router's "repeater_status" number, left at 0 when the reply lacks it.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RepeaterStatusResponse {
    @SerializedName("repeater_status") @Expose public int repeaterStatus;
}
