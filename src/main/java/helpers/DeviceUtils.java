package helpers;

import android.os.Build;

/** What the device's Android version allows. */
public class DeviceUtils {

    /** From Android 7 a file:// URI may not leave the app: files are shared through a FileProvider. */
    public static boolean supportsFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
