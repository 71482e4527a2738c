/*
 * Holds the status and message that Gson fills from a refused request's JSON.
 */
package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The cloud API's reply to a request it refused. */
public class ErrorResponse {
    @SerializedName("status") @Expose public String status;
    @SerializedName("message") @Expose public String message;

    public ErrorResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        // Callers use this as the error text; a missing field prints as null, as in null: denied.
        return status + ": " + message;
    }
}
