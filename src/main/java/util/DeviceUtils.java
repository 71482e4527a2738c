package util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
