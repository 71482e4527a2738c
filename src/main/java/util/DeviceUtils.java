package util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Dark status bar text (light bar) exists from Android 6. */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 5 draws a grey scrim under a translucent status bar unless it is made transparent again. */
    public static boolean needsStatusBarFix() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
