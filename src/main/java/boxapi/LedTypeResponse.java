/*
 * Holds the led_type string that Gson reads from the router's reply.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LedTypeResponse {
    @SerializedName("led_type") @Expose public String ledType;
}
