package connectivity;

/** The phone's Wi-Fi as the JS side is told of it. */
public class NetworkState {
    public boolean connected;
    public String gateway;
    public String ssid;
}
