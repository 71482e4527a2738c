package model;

import com.google.gson.annotations.SerializedName;

/** The cloud API's host, as the JS side asks for it. */
public class ApiHost {
    @SerializedName("host") public final String host;
    @SerializedName("ip") public final String ip;

    public ApiHost(String host, String ip) {
        this.host = host;
        this.ip = ip;
    }
}
