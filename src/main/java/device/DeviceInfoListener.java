package device;

/** How a React Native bundle update check went: the bundle version, download progress, or why not. */
public interface DeviceInfoListener {
    void onResult(int version);

    void onProgress(int percent);

    void onMessage(String message);
}
