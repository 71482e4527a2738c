package boxapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The router API's reply: a code (0 for success) and its data. */
public class ApiResponse<T> {
    @SerializedName("code") @Expose public int code;
    @SerializedName("data") @Expose public T data;
}
