package bridge;

import com.google.gson.Gson;

import connectivity.NetworkState;

/** The phone's Wi-Fi, as the JS side asks for it. */
public class NetworkInfoData {
    public String wifiId;
    public String wifiName;
    public String wifiMac;
    public NetworkState networkState;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
