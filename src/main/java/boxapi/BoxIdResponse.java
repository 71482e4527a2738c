/*
 * Holds the single value field that Gson reads from the router's reply.
 */
package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoxIdResponse {
    @SerializedName("value") @Expose public String value;
}
