package callbacks;

public interface BoxInfoCallback {
    void onError(int code, String message);

    /** The values of the router's two Wi-Fi name endpoints (2.4 GHz, 5 GHz); the second may be null. */
    void onResult(String ssid, String ssid5g);
}
